/*
 * Callers fill the single instance with setPlayers or setItems and then open it with one of the
 * show methods. open records the screen it covers, lays out the panel and calls onEnter.
 * handleInput moves the selection and scroll window each frame. update and paint run the covered
 * screen first so it keeps going beneath, then draw the panel over it as a list or, in quest view,
 * as task text and rewards. Rows should be set before show, because open checks the selection
 * against the current rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The shared list screen drawn over the pond: friends, rankings and search results (players),
 * top-up offers, the diary and events (list items), or a quest with its tasks and rewards. Each
 * row draws itself (ListItem.drawItemBounds); up and down or a tap pick a row, the soft keys run
 * the commands given to show, and "Đóng" goes back to the screen beneath.
 */
public final class ParentScreen extends BaseScreen {
    private static ParentScreen instance;
    private String title = "";
    private Vector items = new Vector();
    private boolean playerRows;
    /**
     * Index of the highlighted row; it stays within the list whenever the list is not empty.
     */
    private int selected;
    /**
     * Index of the topmost visible row; handleInput moves it so that selected stays within
     * firstRow to firstRow + rowsShown() - 1.
     */
    private int firstRow;
    private boolean questView;
    private Vector tasks;
    private Vector rewards;
    private int gold;
    private int xu;
    private int exp;
    private final Button backButton;

    public static ParentScreen getInstance() {
        if (instance == null) {
            instance = new ParentScreen();
        }
        return instance;
    }

    private ParentScreen() {
        this.backButton = new Button("Đóng", new ClearSelectionCommand(this));
        this.closeButton = this.backButton;
    }

    public final void setPlayers(Vector players) {
        this.setRows(players);
        // This is set after setRows, so the next paint uses 44-pixel player rows instead of
        // 30-pixel item rows.
        this.playerRows = true;
    }

    public final void setItems(Vector items) {
        this.setRows(items);
        this.playerRows = false;
    }

    private void setRows(Vector rows) {
        // A null list becomes empty so later size() calls cannot fail; each new list starts with
        // the selection and scroll at the top.
        this.items = rows == null ? new Vector() : rows;
        this.selected = 0;
        this.firstRow = 0;
    }

    /** The list with left and centre commands; the right soft key closes it. */
    public final void show(String title, Button left, Button center) {
        this.show(title, left, center, null);
    }

    /** The list with three commands; a tap on the corner box closes it. */
    public final void show(String title, Button left, Button center, Button right) {
        this.questView = false;
        this.open(title, left, center, right);
    }

    /** A quest: its tasks, the gold, xu and experience it pays and its reward items. */
    public final void show(String title, Vector tasks, Vector rewards, int gold, int xu, int exp, Button left, Button center) {
        this.questView = true;
        this.tasks = tasks == null ? new Vector() : tasks;
        this.rewards = rewards == null ? new Vector() : rewards;
        this.gold = gold;
        this.xu = xu;
        this.exp = exp;
        this.open(title, left, center, null);
    }

    private void open(String title, Button left, Button center, Button right) {
        this.title = title;
        this.leftCommand = left;
        this.centerCommand = center;
        this.rightCommand = right;
        // Reopening while already on top keeps the old parent; making this screen its own parent
        // would make update and paint call themselves without end.
        if (GameCanvas.currentScreen != this) {
            this.parentScreen = GameCanvas.currentScreen;
        }
        // The panel is 20 px wider than a dialog and centred, with a 6 px margin at the top and 6
        // px above the soft-key strip.
        this.panelWidth = GameCanvas.dialogWidth + 20;
        this.panelX = (GameCanvas.screenWidth - this.panelWidth) / 2;
        this.panelY = 6;
        this.panelHeight = GameCanvas.screenHeight - GameCanvas.softKeyHeight - 12;
        // Moves a selection that is past the end back to the first row; with an empty list it
        // stays 0, which getCurrentItem treats as no item.
        if (this.selected >= this.items.size()) {
            this.selected = 0;
        }
        this.onEnter();
    }

    public final Object getCurrentItem() {
        // Returns null for an empty list, so commands that read the selection must allow for none.
        if (this.selected < 0 || this.selected >= this.items.size()) {
            return null;
        }
        return this.items.elementAt(this.selected);
    }

    /** Goes back to the screen beneath. */
    public final void onExit() {
        // Acts only while this screen is on top, so a late call after another screen has taken
        // over does not bring the parent back.
        if (this.parentScreen != null && GameCanvas.currentScreen == this) {
            this.parentScreen.onEnter();
        }
    }

    private int rowHeight() {
        return this.playerRows ? 44 : 30;
    }

    private int listTop() {
        return this.panelY + 30;
    }

    private int rowsShown() {
        // Counts the rows that fit between listTop and 6 px above the panel bottom. With
        // screenHeight 320 and softKeyHeight 20, panelHeight is 288 and the space is 294 - 6 - 36
        // = 252, giving 8 item rows or 5 player rows; the result is never below 1.
        int shown = (this.panelY + this.panelHeight - 6 - this.listTop()) / this.rowHeight();
        return shown < 1 ? 1 : shown;
    }

    public final void handleInput() {
        if (GameCanvas.pointerPressed) {
            // The 26 by 24 box in the top-right corner holds the X; clearing the press stops
            // super.handleInput from also acting on it.
            if (GameCanvas.isPointerIn(this.panelX + this.panelWidth - 26, this.panelY, 26, 24)) {
                GameCanvas.pointerPressed = false;
                this.backButton.action.run();
                return;
            }
            if (!this.questView && GameCanvas.pointerY >= this.listTop()
                    && GameCanvas.isPointerIn(this.panelX, this.listTop(), this.panelWidth, this.rowsShown() * this.rowHeight())) {
                // Turns the tap into a row index using the scroll offset; a tap below the last
                // item is used up without changing the selection.
                int row = this.firstRow + (GameCanvas.pointerY - this.listTop()) / this.rowHeight();
                if (row < this.items.size()) {
                    this.selected = row;
                }
                GameCanvas.pointerPressed = false;
            }
        }
        int count = this.items.size();
        if (!this.questView && count > 0) {
            if (GameCanvas.keys[2]) {
                // Up and down wrap around: with 5 rows, up from 0 gives (0 + 4) % 5 = 4 and down
                // from 4 gives 0.
                this.selected = (this.selected + count - 1) % count;
            } else if (GameCanvas.keys[8]) {
                this.selected = (this.selected + 1) % count;
            }
            // Scrolls only as far as needed to keep the selection visible: selected 4 with 3 rows
            // shown and firstRow 0 gives firstRow 2.
            if (this.selected < this.firstRow) {
                this.firstRow = this.selected;
            } else if (this.selected >= this.firstRow + this.rowsShown()) {
                this.firstRow = this.selected - this.rowsShown() + 1;
            }
        }
        if (GameCanvas.keys[4] && this.rightCommand != null) {
            // with three commands the right soft key is taken, so left steps back
            GameCanvas.keys[4] = false;
            // The key is cleared and super.handleInput is skipped, so one press runs the back
            // action once.
            this.backButton.action.run();
            return;
        }
        super.handleInput();
    }

    public final void update() {
        if (this.parentScreen != null) {
            this.parentScreen.update();
        }
    }

    public final void paint(Graphics g) {
        if (this.parentScreen != null) {
            this.parentScreen.paint(g);
        }
        // Clears any translation and clip left by the parent's paint, so the panel coordinates are
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Drawer.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        TextRenderer.drawText(g, this.title, GameCanvas.halfWidth, this.panelY + 8, 16776960, 0, Graphics.HCENTER | Graphics.TOP);
        TextRenderer.drawText(g, "X", this.panelX + this.panelWidth - 12, this.panelY + 8, 16777215, 0, Graphics.HCENTER | Graphics.TOP);
        if (this.questView) {
            this.paintQuest(g);
        } else {
            this.paintList(g);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        // Fills the soft-key strip so that whatever super.paint draws there sits on a solid
        // background instead of on the parent screen.
        g.fillRect(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight, GameCanvas.screenWidth, GameCanvas.softKeyHeight);
        super.paint(g);
    }

    private void paintList(Graphics g) {
        int rowH = this.rowHeight();
        int x = this.panelX + 6;
        int w = this.panelWidth - 12;
        // Draws only the visible window and stops early when fewer rows remain than fit.
        int end = Math.min(this.items.size(), this.firstRow + this.rowsShown());
        for (int i = this.firstRow; i < end; ++i) {
            int y = this.listTop() + (i - this.firstRow) * rowH;
            if (i == this.selected) {
                // The highlight is filled before the row's clip is set and is 2 px shorter than
                // the row, which leaves a gap between rows.
                g.setColor(2504448);
                g.fillRect(x, y, w, rowH - 2);
            }
            // Each row is clipped to its own band so that its drawing cannot spill into
            // neighbouring rows.
            g.setClip(x, y, w, rowH);
            Object row = this.items.elementAt(i);
            if (row instanceof ListItem) {
                ((ListItem) row).drawItemBounds(g, x, y, w, rowH - 2, i == this.selected);
            } else if (row != null) {
                // Rows that are not ListItem are drawn as their toString text; null rows are left
                // blank.
                TextRenderer.drawText(g, row.toString(), x + 5, y + 4, 16777215, Graphics.LEFT | Graphics.TOP);
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // The scroll bar appears only when the list is longer than the window; it is given the
        // visible count, the total and the first row.
        if (this.items.size() > this.rowsShown()) {
            ProgressBar bar = ProgressBar.getInstance();
            bar.setValues(this.rowsShown(), this.items.size(), this.firstRow);
            bar.paint(g, this.panelX + this.panelWidth - 6, this.listTop());
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    private void paintQuest(Graphics g) {
        int x = this.panelX + 10;
        int y = this.listTop();
        int w = this.panelWidth - 20;
        for (int i = 0; i < this.tasks.size(); ++i) {
            Object task = this.tasks.elementAt(i);
            // A ListItem task shows its name and any other task shows String.valueOf; each task is
            // wrapped to the inner width at 15 px per line.
            String text = task instanceof ListItem ? ((ListItem) task).name : String.valueOf(task);
            String[] lines = TextRenderer.font.wrap("- " + text, w);
            for (int j = 0; j < lines.length; ++j) {
                TextRenderer.drawText(g, lines[j], x, y, 16777215, Graphics.LEFT | Graphics.TOP);
                y += 15;
            }
        }
        y += 6;
        TextRenderer.drawText(g, "Phần thưởng:", x, y, 16776960, Graphics.LEFT | Graphics.TOP);
        y += 16;
        TextRenderer.drawText(g, "Gold: " + this.gold + "  Xu: " + this.xu, x, y, 16777215, Graphics.LEFT | Graphics.TOP);
        y += 16;
        TextRenderer.drawText(g, "Kinh nghiệm: " + this.exp, x, y, 16777215, Graphics.LEFT | Graphics.TOP);
        y += 30;
        int iconX = x + 15;
        // Only ItemCard rewards are drawn. Each icon sits 15 px up and to the left of its quantity
        // text, and the next icon starts 35 px past the end of that text.
        for (int i = 0; i < this.rewards.size(); ++i) {
            Object reward = this.rewards.elementAt(i);
            if (reward instanceof ItemCard) {
                ItemCard card = (ItemCard) reward;
                card.drawIcon(g, iconX - 15, y - 15, false);
                String qty = " " + card.quantity;
                TextRenderer.drawText(g, qty, iconX, y, 16711680, 0, 4);
                iconX += TextRenderer.font.stringWidth(qty) + 35;
            }
        }
    }
}
