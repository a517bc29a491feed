/*
 * One box object is reused for four kinds, chosen by open. open wraps the text, stores the buttons
 * and the action, resets the selection and shows the box. handleInput sends keys or a tap to
 * answer for MESSAGE and CONFIRM, or to runListButton for LIST. A WAIT box handles no input and
 * stays until visible is cleared from outside or another open replaces it. Layout is recomputed
 * from the wrapped line count and the kind, so paint and tap hit-testing share boxX, boxY and
 * answersY.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The canvas's modal box: a message with OK, a yes/no question, a "please wait" note, or a titled
 * list of buttons. Choosing an answer closes the box first and then runs the answer's action, so
 * the action may open the next box.
 */
public final class MessageDialog {
    private static final int MESSAGE = 0;
    private static final int CONFIRM = 1;
    private static final int WAIT = 2;
    private static final int LIST = 3;
    /**
     * Vertical step between wrapped text lines, used alike by layout and painting.
     */
    private static final int LINE = 15;

    public boolean visible;
    private int kind;
    private String[] lines;
    private Vector buttons;
    private int selected;
    /**
     * Run only for a positive answer in MESSAGE or CONFIRM; LIST runs each button's own action
     * instead.
     */
    private Action action;
    private final Button okButton = new Button("OK", null);
    private final Button yesButton = new Button("Có", null);
    private final Button noButton = new Button("Không", null);
    private final Button closeButton = new Button("Đóng", null);

    public final void showMessage(String text, Action onOk) {
        this.open(MESSAGE, text, null, onOk);
    }

    public final void showConfirm(String text, Action onYes) {
        this.open(CONFIRM, text, null, onYes);
        this.selected = 0;
    }

    public final void showWaiting(String text) {
        this.open(WAIT, text, null, null);
    }

    public final void showList(String title, Vector buttons) {
        this.open(LIST, title, buttons, null);
    }

    private void open(int kind, String text, Vector buttons, Action action) {
        this.kind = kind;
        // A null text becomes an empty string; lines wrap 16 pixels narrower than the box.
        this.lines = TextRenderer.font.wrap(text == null ? "" : text, GameCanvas.dialogWidth - 16);
        this.buttons = buttons == null ? new Vector() : buttons;
        this.action = action;
        this.selected = 0;
        this.visible = true;
        GameCanvas.resetInput();
    }

    private int rowHeight() {
        return TextRenderer.font.getHeight() + 4;
    }

    private int boxHeight() {
        // E.g. 3 lines give 3*15+20 = 65; with a font height of 14 (rowHeight 18), CONFIRM adds
        // 18+6 for 89, LIST with 4 buttons adds 4*18+6 for 143, and WAIT adds nothing.
        int height = this.lines.length * LINE + 20;
        if (this.kind == LIST) {
            height += this.buttons.size() * this.rowHeight() + 6;
        } else if (this.kind != WAIT) {
            height += this.rowHeight() + 6;
        }
        return height;
    }

    private int boxX() {
        return (GameCanvas.screenWidth - GameCanvas.dialogWidth) / 2;
    }

    private int boxY() {
        // Centres the box in the space above the soft keys.
        return (GameCanvas.screenHeight - GameCanvas.softKeyHeight - this.boxHeight()) / 2;
    }

    /** Top of the answer row, or of the first list row. */
    private int answersY() {
        // Text starts at boxY+10 in paint, so the answer row begins 2 pixels below that offset
        // past the last line.
        return this.boxY() + 12 + this.lines.length * LINE;
    }

    public final void handleInput() {
        // A WAIT box handles neither keys nor taps.
        if (this.kind == WAIT) {
            return;
        }
        if (GameCanvas.pointerPressed) {
            // The press is cleared before handleTap so it is handled once; the key branch below is
            // skipped for that frame.
            GameCanvas.pointerPressed = false;
            this.handleTap();
            return;
        }
        boolean[] keys = GameCanvas.keys;
        if (this.kind == MESSAGE) {
            // OK is the only answer, so fire and both soft keys all confirm.
            if (keys[5] || keys[12] || keys[13]) {
                this.answer(true);
            }
        } else if (this.kind == CONFIRM) {
            if (keys[4] || keys[6] || keys[2] || keys[8]) {
                // Any direction key flips selected between 0 (the yes answer) and 1 (the no
                // answer).
                this.selected = 1 - this.selected;
            } else if (keys[12]) {
                this.answer(true);
            } else if (keys[13]) {
                this.answer(false);
            } else if (keys[5]) {
                // Fire answers with whichever half is highlighted; the soft keys answer directly
                // regardless of selection.
                this.answer(this.selected == 0);
            }
        } else {
            int count = this.buttons.size();
            // The count > 0 checks keep the modulo off an empty list; fire on an empty list
            // reaches runListButton, which just closes.
            if (count > 0 && keys[2]) {
                this.selected = (this.selected + count - 1) % count;
            } else if (count > 0 && keys[8]) {
                this.selected = (this.selected + 1) % count;
            } else if (keys[5] || keys[12]) {
                this.runListButton();
            } else if (keys[13]) {
                // Closing a list this way runs no button's action.
                this.visible = false;
            }
        }
        GameCanvas.resetInput();
    }

    private void handleTap() {
        BaseScreen.Region[] regions = BaseScreen.regions;
        // Soft-key hit areas are 40 pixels wide and softKeyHeight tall at regions[0] and
        // regions[2], as in Menu.
        if (GameCanvas.isPointerIn(regions[0].x, regions[0].y, 40, GameCanvas.softKeyHeight)) {
            if (this.kind == LIST) {
                this.runListButton();
            } else {
                this.answer(true);
            }
            return;
        }
        if (GameCanvas.isPointerIn(regions[2].x, regions[2].y, 40, GameCanvas.softKeyHeight)) {
            if (this.kind == LIST) {
                this.visible = false;
            } else {
                // The right soft key answers yes on a MESSAGE box, since OK is its only answer,
                // and no on a CONFIRM box.
                this.answer(this.kind == MESSAGE);
            }
            return;
        }
        int x = this.boxX();
        int w = GameCanvas.dialogWidth;
        int top = this.answersY();
        int rowH = this.rowHeight();
        if (this.kind == MESSAGE) {
            if (GameCanvas.isPointerIn(x, top, w, rowH)) {
                this.answer(true);
            }
        } else if (this.kind == CONFIRM) {
            // The answer row is split in halves: the left half is yes and the right half no,
            // matching paint.
            if (GameCanvas.isPointerIn(x, top, w / 2, rowH)) {
                this.answer(true);
            } else if (GameCanvas.isPointerIn(x + w / 2, top, w / 2, rowH)) {
                this.answer(false);
            }
        } else {
            // List rows are stacked rowH apart from answersY; a tap selects a row and runs it at
            // once, without a second tap.
            for (int i = 0; i < this.buttons.size(); ++i) {
                if (GameCanvas.isPointerIn(x, top + i * rowH, w, rowH)) {
                    this.selected = i;
                    this.runListButton();
                    return;
                }
            }
        }
    }

    /** Closes the box; for OK or "Có" it then runs the action. */
    private void answer(boolean yes) {
        // visible is cleared before the action runs; if the action calls open, the new box sets
        // visible back to true.
        this.visible = false;
        GameCanvas.resetInput();
        if (yes && this.action != null) {
            this.action.run();
        }
    }

    private void runListButton() {
        // With no buttons, fire or a tap only closes the box.
        if (this.buttons.size() == 0) {
            this.visible = false;
            return;
        }
        Button button = (Button) this.buttons.elementAt(this.selected);
        // Same order as answer: hide first, then run, so the button's action may open the next
        // box.
        this.visible = false;
        GameCanvas.resetInput();
        if (button != null && button.action != null) {
            button.action.run();
        }
    }

    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int x = this.boxX();
        int y = this.boxY();
        int w = GameCanvas.dialogWidth;
        Drawer.drawPanel(g, x, y, w, this.boxHeight());
        int lineY = y + 10;
        for (int i = 0; i < this.lines.length; ++i) {
            TextRenderer.drawText(g, this.lines[i], x + w / 2, lineY, 16777215, Graphics.HCENTER | Graphics.TOP);
            lineY += LINE;
        }
        int top = this.answersY();
        int rowH = this.rowHeight();
        Button left = null;
        Button right = null;
        if (this.kind == MESSAGE) {
            // The single OK row is always drawn highlighted, full width.
            this.paintAnswer(g, this.okButton.label, x, top, w, true);
            left = this.okButton;
        } else if (this.kind == CONFIRM) {
            this.paintAnswer(g, this.yesButton.label, x, top, w / 2, this.selected == 0);
            this.paintAnswer(g, this.noButton.label, x + w / 2, top, w / 2, this.selected == 1);
            // The soft keys repeat the two answers; a WAIT box leaves both null and shows none.
            left = this.yesButton;
            right = this.noButton;
        } else if (this.kind == LIST) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                Button button = (Button) this.buttons.elementAt(i);
                this.paintAnswer(g, button.label, x, top + i * rowH, w, i == this.selected);
            }
            left = this.okButton;
            right = this.closeButton;
        }
        // Covers the strip under the screen's own soft keys before drawing the box's labels there.
        g.setColor(0);
        g.fillRect(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight, GameCanvas.screenWidth, GameCanvas.softKeyHeight);
        Drawer.drawButtons(g, left, null, right);
    }

    private void paintAnswer(Graphics g, String label, int x, int y, int w, boolean selected) {
        if (selected) {
            g.setColor(16776960);
            // The highlight bar is inset 6 pixels on each side and is a full rowHeight tall; the
            // label colour also switches when selected.
            g.fillRect(x + 6, y, w - 12, this.rowHeight());
        }
        TextRenderer.drawText(g, label, x + w / 2, y + 2, selected ? 0 : 16777215, Graphics.HCENTER | Graphics.TOP);
    }
}
