/*
 * Shows a one-field entry box as the canvas's active dialog. show places and empties the field and
 * registers the box. handleInput turns soft keys or a tap into OK, close or edit. paint draws over
 * the whole screen whatever the screen beneath left translated or clipped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A titled box with one InputField (a password, a number). The left soft key answers "OK": the box
 * closes and the action runs, and it reads the entry with getText(). Fire opens the phone's text
 * editor; the right soft key closes the box.
 */
public final class InputDialog {
    /** True while the box is open. */
    public boolean active;
    private String title;
    private Action action;
    private final InputField field = new InputField();
    private final Button okButton = new Button("OK", null);
    private final Button closeButton = new Button("Đóng", null);

    /**
     * The field is dialogWidth - 20 wide and centred, with its top 4 pixels above mid-screen;
     * resetInput drops keys pressed before the box opened.
     */
    public final void show(String title, Action onOk, int mode) {
        this.title = title;
        this.action = onOk;
        this.field.setMode(mode);
        this.field.setText("");
        this.field.focused = true;
        this.field.width = GameCanvas.dialogWidth - 20;
        this.field.height = TextRenderer.font.getHeight() + 4;
        this.field.x = (GameCanvas.screenWidth - this.field.width) / 2;
        this.field.y = GameCanvas.halfHeight - 4;
        this.active = true;
        GameCanvas.activeDialog = this;
        GameCanvas.resetInput();
    }

    public final String getText() {
        return this.field.getText();
    }

    public final void handleKey(int keyCode) {
        this.field.handleKey(keyCode);
    }

    public final void handleInput() {
        BaseScreen.Region[] regions = BaseScreen.regions;
        boolean ok = GameCanvas.keys[12];
        boolean close = GameCanvas.keys[13];
        boolean edit = GameCanvas.keys[5];
        // A tap replaces all three key states, so each then depends only on where the pointer
        // landed; the soft-key regions are 40 pixels wide.
        if (GameCanvas.pointerPressed) {
            ok = GameCanvas.isPointerIn(regions[0].x, regions[0].y, 40, GameCanvas.softKeyHeight);
            close = GameCanvas.isPointerIn(regions[2].x, regions[2].y, 40, GameCanvas.softKeyHeight);
            edit = GameCanvas.isPointerIn(this.field.x, this.field.y, this.field.width, this.field.height);
        }
        // Input is cleared before acting, so the same press is not handled again next frame.
        GameCanvas.resetInput();
        // OK wins over close, and close over edit, when several are set.
        if (ok) {
            // Closing before run lets the action open another dialog without this one clearing it.
            this.close();
            if (this.action != null) {
                this.action.run();
            }
        } else if (close) {
            this.close();
        } else if (edit) {
            this.field.openTextBox();
        }
    }

    private void close() {
        this.active = false;
        // Only clears the slot while it still holds this box, so a dialog that replaced it stays.
        if (GameCanvas.activeDialog == this) {
            GameCanvas.activeDialog = null;
        }
    }

    public final void update() {
        this.field.update();
    }

    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int x = (GameCanvas.screenWidth - GameCanvas.dialogWidth) / 2;
        // The panel starts 30 pixels above the field and is field height + 46 tall; for an
        // 18-pixel field it is 64 tall and ends 16 pixels below the field.
        int y = this.field.y - 30;
        Drawer.drawPanel(g, x, y, GameCanvas.dialogWidth, this.field.height + 46);
        TextRenderer.drawText(g, this.title, GameCanvas.halfWidth, y + 8, 16777215, Graphics.HCENTER | Graphics.TOP);
        this.field.paint(g);
        g.setColor(0);
        g.fillRect(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight, GameCanvas.screenWidth, GameCanvas.softKeyHeight);
        Drawer.drawButtons(g, this.okButton, this.field.inputCommand, this.closeButton);
    }
}
