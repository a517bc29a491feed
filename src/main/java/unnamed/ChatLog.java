/*
 * Holds the wrapped lines of one conversation and drives one eased scroll that all logs share.
 * addLine wraps text to the screen width and keeps at most 100 lines; it recomputes the scroll
 * bounds only when this log is the selected chat. scroll moves the target one line at a time and
 * eases the position toward it.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class ChatLog {
    public String name;
    public Button firstButton;
    public Button secondButton;
    /**
     * Wrapped display lines, oldest first, capped at 100 by addLine.
     */
    Vector lines = new Vector();
    public String input = "";
    public int id;
    public boolean visible;
    public int h;
    public int lineHeight = 13;
    public int maxScroll = 0;
    public boolean dirty;
    /** Set while this log holds an unanswered friend request. */
    public boolean requested;
    /**
     * These four fields are static, so every ChatLog shares one scroll position and target;
     * calling reset on any log moves them all.
     */
    private static int scrollTarget;
    public static int scrollPos;
    private static int scrollAccum;
    private static int scrollDelta;

    public ChatLog(String displayName, int targetPlayerId, Button button1, Button button2, boolean cfg2) {
        this.name = displayName;
        this.id = targetPlayerId;
        this.firstButton = button1;
        this.secondButton = button2;
        this.visible = true;
        // Visible text height: the screen height minus two margins and 54 more pixels.
        this.h = GameCanvas.screenHeight - (ChatManager.margin << 1) - 54;
        this.reset();
    }

    public final void addPrefixed(String sender, String message) {
        String fullMsg = sender + ": " + message;
        this.addLine(fullMsg);
    }

    public final void addLine(String text) {
        String[] wrapped = TextRenderer.font.wrap(text, GameCanvas.screenWidth - ((ChatManager.padding << 1) + 30));
        int n = wrapped.length;

        for (int i = 0; i < n; i++) {
            this.lines.addElement(wrapped[i]);
            // The cap is checked after each wrapped line, so a long message removes one old line
            // for each line it adds past 100.
            if (this.lines.size() > 100) {
                this.lines.removeElementAt(0);
            }
        }

        if (ChatManager.getInstance().getChat(ChatManager.getInstance().selectedIndex) == this) {
            this.updateScroll();
        }
    }

    public final void updateScroll() {
        int size = this.lines.size();
        ProgressBar.getInstance().setValues(this.h, size * 13, scrollPos);
        this.maxScroll = size * this.lineHeight - this.h;
        if (size * this.lineHeight > this.h) {
            // Jumps to the bottom, aligned to whole lines. With h 200 and lineHeight 13, 200/13*13
            // is 195, so 20 lines (260 px) give 65.
            scrollPos = size * this.lineHeight - this.h / this.lineHeight * this.lineHeight;
        }
    }

    /**
     * Scrolling up stops at the top, since the target only drops while it is at least
     * lineHeight.
     */
    public final void scroll(int direction) {
        if (direction == -1) {
            if (scrollTarget >= this.lineHeight) {
                scrollTarget -= this.lineHeight;
            }
        }

        if (direction == 1 && this.maxScroll > 0 && scrollTarget < this.maxScroll) {
            scrollTarget += this.lineHeight;
        }

        if (scrollPos != scrollTarget) {
            // Each call moves a quarter of the remaining distance and carries the fraction in the
            // low 4 bits. A target of 13 from 0 gives delta 52, position 3 and carry 4.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollAccum += scrollDelta;
            scrollPos += scrollAccum >> 4;
            scrollAccum &= 15;
            ProgressBar.getInstance().setValue(scrollPos, scrollPos + 1);
        }
    }

    public final void reset() {
        scrollPos = 0;
        scrollTarget = 0;
        this.updateScroll();
        // The target follows the bottom position that updateScroll may have set, so the log opens
        // there without easing toward it.
        scrollTarget = scrollPos;
    }
}
