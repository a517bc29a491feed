package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The popup menu of the canvas: a list of Buttons. show(buttons, sel) opens a text list that
 * slides in from the left above the soft keys; show(buttons, x, y, itemH) opens a row of icon
 * cells centred on x (the fish, food and gem pickers). Fire, the left soft key or a tap on an
 * entry closes the menu and runs the entry's action; the right soft key or a tap outside closes
 * it.
 */
public final class Menu {
    public boolean visible;
    /** True while the list slides in. */
    public boolean animating;
    /** Set when the entries changed and the menu must be drawn again. */
    public boolean dirty;
    /** Set when the entries changed, so the selection is brought back into range. */
    public boolean refreshNeeded;
    /** True while the open menu is an icon row (a fish or item picker). */
    public boolean fishList;
    private Vector buttons = new Vector();
    private int selected;
    private boolean iconRow;
    private int rowX;
    private int rowY;
    private int itemSize;
    private int slide;
    private final Button selectButton = new Button("Chọn", null);
    private final Button closeButton = new Button("Đóng", null);

    public final void show(Vector buttons, int sel) {
        this.open(buttons, sel);
        this.iconRow = false;
        this.fishList = false;
        this.animating = true;
        // The list starts one full width off the left edge, and update halves the gap each frame.
        // Example: a width of 100 goes -100, -50, -25, -12, -6, -3, -1, then 0.
        this.slide = -this.listWidth();
    }

    public final void show(Vector buttons, int x, int y, int itemH) {
        this.open(buttons, 0);
        this.iconRow = true;
        this.fishList = true;
        this.animating = false;
        this.rowX = x;
        this.rowY = y;
        // Cells are at least 16 pixels wide, which also keeps cellsShown from dividing by zero.
        this.itemSize = itemH < 16 ? 16 : itemH;
    }

    /** Closes the menu and forgets its entries. */
    public final void reset() {
        this.visible = false;
        this.animating = false;
        this.fishList = false;
        this.buttons = new Vector();
        this.selected = 0;
    }

    private void open(Vector buttons, int sel) {
        // A null list counts as empty, and an empty menu is never made visible.
        this.buttons = buttons == null ? new Vector() : buttons;
        this.selected = sel;
        this.clampSelection();
        this.visible = this.buttons.size() > 0;
        this.dirty = true;
        // Clears input so the press that opened the menu does not also act on it.
        GameCanvas.resetInput();
    }

    private void clampSelection() {
        // On an empty list the selection ends at 0, not -1.
        if (this.selected >= this.buttons.size()) {
            this.selected = this.buttons.size() - 1;
        }
        if (this.selected < 0) {
            this.selected = 0;
        }
    }

    public final void update() {
        // refreshNeeded is raised from outside when the entries change; an emptied menu closes
        // here.
        if (this.refreshNeeded) {
            this.refreshNeeded = false;
            this.clampSelection();
            if (this.buttons.size() == 0) {
                this.close();
            }
        }
        if (this.animating) {
            this.slide -= this.slide >> 1;
            if (this.slide >= -1) {
                this.slide = 0;
                this.animating = false;
            }
        }
    }

    public final void handleInput() {
        int count = this.buttons.size();
        // With no entries, any input just closes the menu.
        if (count == 0) {
            this.close();
            return;
        }
        if (GameCanvas.pointerPressed) {
            GameCanvas.pointerPressed = false;
            // The tap zones are 40 pixels wide, over the right (close) and left (run) soft keys.
            if (GameCanvas.isPointerIn(BaseScreen.regions[2].x, BaseScreen.regions[2].y, 40, GameCanvas.softKeyHeight)) {
                this.close();
            } else if (GameCanvas.isPointerIn(BaseScreen.regions[0].x, BaseScreen.regions[0].y, 40, GameCanvas.softKeyHeight)) {
                this.runSelected();
            } else {
                int hit = this.entryAt(GameCanvas.pointerX, GameCanvas.pointerY);
                if (hit < 0) {
                    this.close();
                } else if (hit == this.selected || !this.iconRow) {
                    this.selected = hit;
                    this.runSelected();
                } else {
                    this.selected = hit;
                }
            }
            GameCanvas.resetInput();
            return;
        }
        boolean[] keys = GameCanvas.keys;
        if (keys[2] || (this.iconRow && keys[4])) {
            this.selected = (this.selected + count - 1) % count;
        } else if (keys[8] || (this.iconRow && keys[6])) {
            this.selected = (this.selected + 1) % count;
        } else if (keys[5] || keys[12]) {
            // Input is cleared before the action runs, so a menu or box that the action opens does
            // not see this press.
            GameCanvas.resetInput();
            this.runSelected();
        } else if (keys[13]) {
            this.close();
        }
        GameCanvas.resetInput();
    }

    /**
     * Closes the menu and runs the chosen entry. An icon row whose entry asks for a rebuild
     * (refreshNeeded, as the fish release entries do) stays open: the pond rebuilds it when the
     * server answers.
     */
    private void runSelected() {
        // iconRow is read before the action runs, because the action may call show and change it.
        boolean row = this.iconRow;
        // Hidden before the action runs, so that afterwards visible tells whether the action
        // opened a menu again.
        this.visible = false;
        this.refreshNeeded = false;
        Button button = (Button) this.buttons.elementAt(this.selected);
        if (button != null && button.action != null) {
            button.action.run();
        }
        // An icon-row action that raised refreshNeeded without reopening the menu keeps the row
        // open.
        if (row && this.refreshNeeded && !this.visible) {
            this.visible = true;
        } else if (!this.visible) {
            this.fishList = false;
        }
    }

    private void close() {
        this.visible = false;
        this.fishList = false;
    }

    private int rowHeight() {
        return TextRenderer.font.getHeight() + 4;
    }

    private int listWidth() {
        int width = 100;
        for (int i = 0; i < this.buttons.size(); ++i) {
            int w = TextRenderer.font.stringWidth(((Button) this.buttons.elementAt(i)).label) + 20;
            if (w > width) {
                width = w;
            }
        }
        // The width is at least 100 and at most the screen width minus 10.
        return width > GameCanvas.screenWidth - 10 ? GameCanvas.screenWidth - 10 : width;
    }

    private int listTop() {
        // The list grows upward from the soft keys. Example: screen 320, soft keys 30 and 5 rows
        // of 20 give 320 - 30 - 100 - 8 = 182.
        return GameCanvas.screenHeight - GameCanvas.softKeyHeight - this.buttons.size() * this.rowHeight() - 8;
    }

    /** Index of the first icon shown, so that the selected one stays on the screen. */
    private int firstCell() {
        int shown = this.cellsShown();
        // Once the selection passes the first page, the selected cell stays last in view. Example:
        // with 5 cells shown and selected 7, first is 3, showing cells 3 to 7.
        int first = this.selected - shown + 1;
        return first < 0 ? 0 : first;
    }

    private int cellsShown() {
        int shown = (GameCanvas.screenWidth - 20) / this.itemSize;
        return shown < 1 ? 1 : shown;
    }

    private int rowLeft() {
        int shown = Math.min(this.cellsShown(), this.buttons.size());
        // The row is centred on rowX using the cells actually shown, so a short row stays centred.
        return this.rowX - shown * this.itemSize / 2;
    }

    private int entryAt(int px, int py) {
        if (this.iconRow) {
            // Taps up to 4 pixels above or below the cells still count.
            if (py < this.rowY - 4 || py > this.rowY + this.itemSize + 4 || px < this.rowLeft()) {
                return -1;
            }
            int index = this.firstCell() + (px - this.rowLeft()) / this.itemSize;
            // Taps past the last shown cell miss.
            return index < this.buttons.size() && index < this.firstCell() + this.cellsShown() ? index : -1;
        }
        int top = this.listTop();
        if (px < 4 || px > 4 + this.listWidth() || py < top + 4) {
            return -1;
        }
        int index = (py - top - 4) / this.rowHeight();
        return index < this.buttons.size() ? index : -1;
    }

    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int count = this.buttons.size();
        if (this.iconRow) {
            int first = this.firstCell();
            // Near the end of the list, fewer than a full row of cells remain.
            int shown = Math.min(this.cellsShown(), count - first);
            int left = this.rowLeft();
            Drawer.drawPanel(g, left - 4, this.rowY - 4, shown * this.itemSize + 8, this.itemSize + 8);
            for (int i = 0; i < shown; ++i) {
                int cellX = left + i * this.itemSize;
                if (first + i == this.selected) {
                    g.setColor(16776960);
                    g.drawRect(cellX, this.rowY, this.itemSize - 1, this.itemSize - 1);
                }
                ((Button) this.buttons.elementAt(first + i)).draw(g, cellX, this.rowY + 10);
            }
            Button sel = (Button) this.buttons.elementAt(this.selected);
            // The selected entry's label is drawn above the row.
            TextRenderer.drawText(g, sel.label, GameCanvas.halfWidth, this.rowY - 8, 16777215, 0, Graphics.HCENTER | Graphics.BOTTOM);
        } else {
            int rowH = this.rowHeight();
            int top = this.listTop();
            int x = 4 + this.slide;
            int width = this.listWidth();
            Drawer.drawPanel(g, x, top, width, count * rowH + 8);
            for (int i = 0; i < count; ++i) {
                int rowTop = top + 4 + i * rowH;
                if (i == this.selected) {
                    g.setColor(16776960);
                    g.fillRect(x + 4, rowTop, width - 8, rowH);
                }
                TextRenderer.drawText(g, ((Button) this.buttons.elementAt(i)).label, x + 10, rowTop + 2,
                        i == this.selected ? 0 : 16777215, Graphics.LEFT | Graphics.TOP);
            }
        }
        // the menu's own soft keys cover those of the screen beneath
        g.setColor(0);
        g.fillRect(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight, GameCanvas.screenWidth, GameCanvas.softKeyHeight);
        Drawer.drawButtons(g, this.selectButton, null, this.closeButton);
        // dirty is cleared only once the menu has been drawn.
        this.dirty = false;
    }
}
