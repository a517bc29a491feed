/*
 * Modal dialog for converting Xu into Gold, with one amount field drawn over the screen that
 * opened it. getInstance hands out one shared instance and empties the field on each call. onEnter
 * records the parent and wires the soft commands: close on the left, exchange on the right, and
 * field input in the centre. update and paint run the parent first, so the dialog sits over a live
 * background. onExit clears the commands and re-enters the parent. ExchangeCoinAction reads the
 * field through getSlots.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ExchangeCoinPanel extends BaseScreen {

    private static ExchangeCoinPanel instance;
    private InputField[] slots;
    private String[] labels = new String[]{"Số lượng"};
    private int slotWidth;
    private int dialogX;
    private int dialogY;
    private int dialogWidth;
    private int dialogHeight;
    private int slotX;
    private int selected;
    private Button exchangeButton;
    private Button closeButton;

    public static ExchangeCoinPanel getInstance() {
        if (ExchangeCoinPanel.instance == null) {
            ExchangeCoinPanel.instance = new ExchangeCoinPanel();
        }
        final ExchangeCoinPanel exchangeCoinPanel;
        (exchangeCoinPanel = ExchangeCoinPanel.instance).slots[0].setText("");
        return ExchangeCoinPanel.instance;
    }

    @Override
    public final void onEnter() {
        // The parent is recorded only when coming from another screen. Re-entering while already
        // current therefore never makes the panel its own parent, which would make update and
        // paint call themselves.
        if (GameCanvas.currentScreen != this) this.parentScreen = GameCanvas.currentScreen;
        this.centerCommand = this.slots[0].inputCommand;
        this.leftCommand = this.closeButton;
        this.rightCommand = this.exchangeButton;
        super.onEnter();
    }

    public ExchangeCoinPanel() {
        this.selected = 0;
        this.dialogWidth = GameCanvas.dialogWidth;
        this.dialogX = (GameCanvas.screenWidth - this.dialogWidth) / 2;
        // Leaves room for two rows plus margins. With a lineHeight of 14 this gives 2 * 16 + 40 =
        // 72 pixels.
        this.dialogHeight = 2 * (this.lineHeight + 2) + 10 + 30;
        this.dialogY = (GameCanvas.screenHeight - this.dialogHeight) / 2;
        this.slotWidth = this.dialogWidth - 80;
        this.slotX = this.dialogX + 70;
        // The first field sits below the title. With lineHeight 14 it starts at dialogY + 23, and
        // each later field is lineHeight + 4 lower, leaving a 2-pixel gap.
        int fieldY = this.dialogY + 15 + (this.lineHeight + 2) / 2;
        this.slots = new InputField[this.labels.length];
        for (int i = 0; i < this.slots.length; ++i) {
            (this.slots[i] = new InputField()).y = fieldY;
            this.slots[i].width = this.slotWidth;
            this.slots[i].height = this.lineHeight + 2;
            if (i == 0) {
                this.slots[i].setMode(1);
            }
            this.slots[i].focused = false;
            fieldY += this.lineHeight + 4;
        }
        this.slots[0].focused = true;
        this.exchangeButton = new Button("Đổi Xu", new ExchangeCoinAction(this));
        this.closeButton = new Button("Đóng", new RefreshAction2(this));
    }

    @Override
    public final void onExit() {
        // Clears all three soft commands, marks the shared screen state inactive and hands control
        // back. It relies on onEnter having set parentScreen.
        this.rightCommand = null;
        this.centerCommand = null;
        this.leftCommand = null;
        final ScreenState state;
        (state = GameCanvas.screenState).active = false;
        this.parentScreen.onEnter();
    }

    @Override
    public final void update() {
        this.parentScreen.update();
        for (int i = 0; i < this.slots.length; ++i) {
            final InputField inputField;
            // slide the field halfway towards its target column each frame
            if ((inputField = this.slots[i]).x != this.slotX) {
                final InputField inputField2 = inputField;
                // Moves halfway per frame, rounding up. Going from 0 towards 100, x takes the
                // values 50, 75, 88, 94, 97, 99 and 100; the +1 lets a final gap of 1 close.
                inputField2.x += this.slotX - inputField.x + 1 >> 1;
            }
            inputField.update();
        }
    }

    @Override
    public final void handleInput() {
        // A tap focuses the field under the pointer and unfocuses the others, and the centre
        // command follows the tapped field.
        if (GameCanvas.pointerPressed) {
            for (int length = this.slots.length, i = 0; i < length; ++i) {
                final InputField inputField;
                if (GameCanvas.isPointerIn((inputField = this.slots[i]).x, inputField.y, inputField.width, inputField.height)) {
                    this.selected = i;
                    inputField.focused = true;
                    if (i == 1) {
                        this.centerCommand = null;
                    } else {
                        this.centerCommand = inputField.inputCommand;
                    }
                } else {
                    inputField.focused = false;
                }
            }
        }
        // keys[2] steps the selection back and keys[8] steps it forward, wrapping at both ends.
        // With one field, either key leaves it at 0.
        if (main.GameCanvas.keys[2]) {
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.slots.length - 1;
            }
        } else if (main.GameCanvas.keys[8]) {
            ++this.selected;
            if (this.selected >= this.slots.length) {
                this.selected = 0;
            }
        }
        if (main.GameCanvas.keys[2] || main.GameCanvas.keys[8]) {
            // Input is cleared after a move so that one press moves one step. Focus is then
            // reassigned to match the selection.
            main.GameCanvas.resetInput();
            for (int length2 = this.slots.length, j = 0; j < length2; ++j) {
                final InputField inputField3;
                (inputField3 = this.slots[j]).focused = (this.selected == j);
                if (this.selected == j) {
                    inputField3.focused = true;
                    if (j == 1) {
                        this.centerCommand = null;
                    } else {
                        this.centerCommand = inputField3.inputCommand;
                    }
                } else {
                    inputField3.focused = false;
                }
            }
        }
        super.handleInput();
    }

    @Override
    public final void handleKey(final int keyCode) {
        for (int length = this.slots.length, i = 0; i < length; ++i) {
            if (this.slots[i].focused) {
                this.slots[i].handleKey(keyCode);
            }
        }
        super.handleKey(keyCode);
    }

    @Override
    public final void paint(final Graphics graphics) {
        this.parentScreen.paint(graphics);
        // Undoes any translation left by the parent's paint, so the clip and panel use absolute
        // screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight);
        Drawer.drawPanel(graphics, this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight, 5553152, 2504448, 0);
        TextRenderer.drawText(graphics, "Đổi tiền Xu sang Gold", this.dialogX + this.dialogWidth / 2, this.dialogY + 5, 16711680, 0, 1);
        for (int length = this.labels.length, i = 0; i < length; ++i) {
            TextRenderer.drawText(graphics, this.labels[i], this.dialogX + 10, this.slots[i].y + 4, 16776960, 0, 4);
        }
        for (int length2 = this.slots.length, j = 0; j < length2; ++j) {
            this.slots[j].paint(graphics);
        }
        super.paint(graphics);
    }

    static InputField[] getSlots(ExchangeCoinPanel exchangecoinpanel) {
        return exchangecoinpanel.slots;
    }
}
