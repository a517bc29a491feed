/*
 * Holds a vector of rows, a selected index and two scroll values, and leaves row drawing and the
 * way back to subclasses through paintRow and leaveRoom. update eases scrollOffset towards
 * targetScroll so the selected row stays inside the list area. handleInput moves the selection by
 * key or tap before passing input on to BaseScreen. paint draws the visible rows clipped to that
 * area and then lets BaseScreen paint. Callers change rows through setItems, which also resets the
 * selection and both scroll values.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A lobby list (the rooms of a game, the tables of a room): a titled column of rows, one
 * selected; up and down move the selection, a tap selects a row and a tap on the selected row
 * runs the centre command.
 */
public abstract class LobbyScreen extends BaseScreen {
    protected Vector items = new Vector();
    public int selected;
    protected String title = "";

    protected LobbyScreen() {
        this.lineHeight = 30;
    }

    /** Goes back from this list to the one before it. */
    public abstract void leaveRoom();

    protected abstract void paintRow(Graphics g, Object item, int x, int y, int w, int h, boolean selected);

    /**
     * Resets selection and both scroll values, so an old index or offset never points past a
     * shorter new list.
     */
    protected final void setItems(String title, Vector items) {
        this.title = title;
        this.items = items;
        this.selected = 0;
        this.targetScroll = 0;
        this.scrollOffset = 0;
    }

    /**
     * Returns null on an empty list (selected 0, size 0) or on any index outside the rows.
     */
    public final Object getSelected() {
        if (this.selected < 0 || this.selected >= this.items.size()) {
            return null;
        }
        return this.items.elementAt(this.selected);
    }

    private int listTop() {
        return 30;
    }

    /**
     * Runs from the fixed top of 30 down to 4 pixels above the soft keys; e.g. screenHeight 320
     * and softKeyHeight 20 give 320-20-30-4 = 266.
     */
    private int listHeight() {
        return GameCanvas.screenHeight - GameCanvas.softKeyHeight - this.listTop() - 4;
    }

    public void update() {
        // Keeps the selected row in view, easing half the gap each frame.
        int rowTop = this.selected * this.lineHeight;
        if (rowTop < this.targetScroll) {
            this.targetScroll = rowTop;
        } else if (rowTop + this.lineHeight > this.targetScroll + this.listHeight()) {
            this.targetScroll = rowTop + this.lineHeight - this.listHeight();
        }
        // The shift binds looser than the minus, so half the gap is added: a gap of 34 moves 17,
        // then 8, then 4.
        this.scrollOffset += this.targetScroll - this.scrollOffset >> 1;
        // A gap of 1 shifts to 0 and would never close, so small gaps snap to the target.
        if (Math.abs(this.targetScroll - this.scrollOffset) < 2) {
            this.scrollOffset = this.targetScroll;
        }
    }

    public void handleInput() {
        int n = this.items.size();
        if (n > 0) {
            if (GameCanvas.keys[2]) {
                GameCanvas.keys[2] = false;
                // Adding n before the modulo keeps the result non-negative, so keys[2] on row 0
                // wraps to row n-1; keys[8] wraps from n-1 to 0.
                this.selected = (this.selected + n - 1) % n;
            } else if (GameCanvas.keys[8]) {
                GameCanvas.keys[8] = false;
                this.selected = (this.selected + 1) % n;
            } else if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(0, this.listTop(), GameCanvas.screenWidth, this.listHeight())) {
                // Maps the tap into list space by adding the scroll; e.g. pointerY 100,
                // scrollOffset 34, lineHeight 30 gives (100-30+34)/30 = 3.
                int row = (GameCanvas.pointerY - this.listTop() + this.scrollOffset) / this.lineHeight;
                if (row >= 0 && row < n) {
                    // The press is consumed only when it lands on a row, so a tap below the last
                    // row still reaches super.handleInput.
                    GameCanvas.pointerPressed = false;
                    if (row == this.selected && this.centerCommand != null) {
                        // Returning here skips super.handleInput for the frame in which the centre
                        // command ran.
                        this.centerCommand.action.run();
                        return;
                    }
                    this.selected = row;
                }
            }
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        // Clears any translation and clip left by earlier drawing before painting the full
        // background.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(9167615);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        TextRenderer.drawText(g, this.title, GameCanvas.screenWidth >> 1, 8, 16776960, 0, 17);
        int top = this.listTop();
        int w = GameCanvas.screenWidth - 8;
        if (this.items.isEmpty()) {
            TextRenderer.drawText(g, "Không có dữ liệu", GameCanvas.screenWidth >> 1, top + 10, 16777215, 0, 17);
        }
        // The empty-list note is drawn before this clip; rows after it are cut at the list area's
        // edges as they scroll.
        g.setClip(0, top, GameCanvas.screenWidth, this.listHeight());
        for (int i = 0; i < this.items.size(); ++i) {
            int rowY = top + i * this.lineHeight - this.scrollOffset;
            // Rows wholly above or below the area are skipped without drawing.
            if (rowY + this.lineHeight < top || rowY > top + this.listHeight()) {
                continue;
            }
            if (i == this.selected) {
                Drawer.drawPanel(g, 4, rowY, w, this.lineHeight - 2, 10871552, 4679168, 1);
            } else {
                Drawer.drawPanel(g, 4, rowY, w, this.lineHeight - 2, 5553152, 2504448, 1);
            }
            this.paintRow(g, this.items.elementAt(i), 4, rowY, w, this.lineHeight - 2, i == this.selected);
        }
        super.paint(g);
    }
}
