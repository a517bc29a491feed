/*
 * Overlays a titled, scrollable block of wrapped text on the current screen. show records that
 * screen, centres the dialog and works out how far the text may scroll. update keeps the screen
 * beneath running and turns two key flags into scroll targets. paint draws the screen beneath,
 * eases the offset and draws the visible lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ScrollableTextDialog extends BaseScreen {
    /**
     * One shared dialog; each show call replaces its text and the screen it returns to.
     */
    public static ScrollableTextDialog instance = new ScrollableTextDialog();
    private String title;
    private String[] lines;
    private int width;
    private int height;
    private int x;
    private int y;
    private int scrollOffset;
    private int scrollDelta;
    private int scrollAccum;
    private int scrollLimit;
    private BaseScreen parentScreen;

    public final void show(String title, String text) {
        // This screen is painted and updated under the dialog and entered again by onExit.
        this.parentScreen = main.GameCanvas.currentScreen;
        this.title = title;
        String content = text;
        this.width = GameCanvas.dialogWidth;
        this.height = GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - 40;
        this.x = (GameCanvas.screenWidth - this.width) / 2;
        this.y = (GameCanvas.screenHeight - this.height) / 2;
        Drawer.getInstance()
            .setTitle(this.title, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 40, 1);

        this.lines = TextRenderer.font.wrap(content, this.width - 16);
        // Counts only non-empty lines, at 15 pixels each, because paint draws them that way.
        int totalHeight = this.y + 5;
        int n = this.lines.length;

        for (int i = 0; i < n; i++) {
            if (this.lines[i].length() > 0) {
                totalHeight += 15;
            }
        }

        // This is negative when the text overflows. With y 20, 30 lines, a 320 screen and 20-pixel
        // soft keys, totalHeight is 25 + 450 = 475, so the limit is -185.
        this.scrollLimit = -totalHeight + GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - 10;
        super.onEnter();
    }

    public ScrollableTextDialog() {
        this.closeButton = new Button("Đóng", new CloseTextDialogAction(this));
    }

    public final void paint(Graphics g) {
        this.parentScreen.paint(g);
        Drawer.getInstance().paint(g);
        g.translate(this.x, this.y);
        // ease the scroll offset towards its target and clamp it to the text
        if (this.scrollOffset != this.targetScroll) {
            // Each frame moves an eighth of the distance, with the remainder carried in 4 bits. A
            // target of -30 from 0 gives delta -60, offset -4 and carry 4.
            this.scrollDelta = this.targetScroll - this.scrollOffset << 1;
            this.scrollAccum += this.scrollDelta;
            this.scrollOffset += this.scrollAccum >> 4;
            this.scrollAccum &= 15;
            if (this.scrollOffset > 0) {
                this.targetScroll = 0;
                this.scrollOffset = 0;
            }

            if (this.scrollOffset < this.scrollLimit) {
                this.scrollOffset = this.targetScroll = this.scrollLimit;
            }
        }

        // The clip keeps scrolled lines inside the dialog body, below its top 10 pixels.
        g.setClip(0, 10, this.width, this.height - 5);
        g.translate(0, this.scrollOffset);
        int lineY = 10;
        int n = this.lines.length;

        for (int i = 0; i < n; i++) {
            if (this.lines[i].length() > 0) {
                TextRenderer.drawText(g, this.lines[i], 10, lineY, 3801117, 4);
                lineY += 15;
            }
        }

        // blank the soft-key bar of the screen beneath before drawing this dialog's own
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        g.fillRect(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight, GameCanvas.screenWidth, GameCanvas.softKeyHeight);
        // Runs after the blanking, so the base screen's drawing sits on top of the cleared bar.
        super.paint(g);
    }

    public final void update() {
        this.parentScreen.update();
        if (GameCanvas.keys[2]) {
            // Scrolls only when the text overflows. The new target may pass the top, and paint
            // clamps it back to 0.
            if (this.scrollLimit < 0) {
                this.targetScroll = this.scrollOffset + GameCanvas.scrollStep;
            }

            // The flag is cleared, so one press moves one step.
            GameCanvas.keys[2] = false;
        } else if (GameCanvas.keys[8]) {
            if (this.scrollLimit < 0) {
                this.targetScroll = this.scrollOffset - GameCanvas.scrollStep;
            }

            GameCanvas.keys[8] = false;
        }
    }

    public final void onExit() {
        this.parentScreen.onEnter();
    }
}
