/*
 * Dialog for sending an item to a friend, kept as one shared instance. Two input fields hold the
 * friend's name and the amount. Fixed rows show the item text (valueText) and, for some genderCode
 * values, a gender line. onEnter saves the current screen as parentScreen; update and paint run
 * that screen first and draw on top of it, and onExit re-enters it. Focus moves between the fields
 * by tapping or by wrapping key steps, and keystrokes go only to the focused field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class FriendPanel
extends BaseScreen {
    /**
     * Created on first getInstance and then reused, so fields such as valueText and genderCode
     * persist between openings.
     */
    private static FriendPanel instance;
    private InputField[] items;
    /**
     * Fields are itemHeight + 2 = 18 px tall, and rows are spaced itemHeight + 4 = 20 px apart.
     */
    private int itemHeight = 16;
    private String[] labels = new String[]{"Tên bạn", "Số lượng", "Vật phẩm"};
    public String valueText;
    /**
     * 0 and 8 each draw a gender row with a fixed label; any other value draws no gender row.
     */
    public int genderCode = -1;
    public int lastIndex = -1;
    public int hoverIndex = -1;
    /** The gift: inventory item type and id, and the amount typed. */
    public int itemType;
    public int itemId;
    public int quantity;
    private int inputWidth;
    /**
     * The x that update slides every field toward.
     */
    private int valueX;
    private int focusIndex;
    private Button closeButton;
    private Button sendButton;

    public static FriendPanel getInstance() {
        if (instance == null) {
            instance = new FriendPanel();
        }
        return instance;
    }

    public final void onEnter() {
        // Saves the current screen so onExit and paint can go back to it.
        this.parentScreen = main.GameCanvas.currentScreen;
        this.activeCommand = this.items[0].inputCommand;
        this.items[0].focused = true;
        for (int i = 1; i < this.items.length; ++i) {
            this.items[i].focused = false;
        }
        this.leftCommand = this.closeButton;
        this.focusIndex = 0;
        this.rightCommand = this.sendButton;
        super.onEnter();
    }

    public FriendPanel() {
        if (GameCanvas.screenWidth > 160) {
            this.width = main.GameCanvas.dialogWidth;
            this.x = (GameCanvas.screenWidth - this.width) / 2;
            // 4 * 18 + 10 + 30 = 112 px. On narrow screens the dialog fills the width and sits at
            // y 10.
            this.height = 4 * (itemHeight + 2) + 10 + 30;
            this.y = (GameCanvas.screenHeight - this.height) / 2;
        } else {
            this.width = GameCanvas.screenWidth;
            this.x = 0;
            this.height = 4 * (itemHeight + 2) + 10 + 30;
            this.y = 10;
        }
        this.inputWidth = this.width - 80;
        this.valueX = this.x + 70;
        // The same formula is used by paint for its labels, so labels and fields share rows.
        int currentY = this.y + 15 + (itemHeight + 2) / 2;
        this.items = new InputField[2];
        for (int i = 0; i < 2; ++i) {
            this.items[i] = new InputField();
            // No x is set here; update animates each field from its starting x to valueX.
            this.items[i].y = currentY;
            this.items[i].width = this.inputWidth;
            this.items[i].height = itemHeight + 2;
            // Field 1 gets mode 1 and field 0 gets mode 0; by the labels, field 0 is the friend
            // name and field 1 is the amount.
            if (i == 1) {
                this.items[1].setMode(1);
            } else {
                this.items[0].setMode(0);
            }
            this.items[i].focused = false;
            currentY += itemHeight + 4;
        }
        this.items[0].focused = true;
        this.sendButton = new Button("Gửi tặng bạn bè", new ExchangeItemCommand(this));
        this.closeButton = new Button("Đóng", new CloseAction2(this));
    }

    public final void onExit() {
        this.rightCommand = null;
        this.activeCommand = null;
        this.leftCommand = null;
        this.focusIndex = 0;
        ScreenState currentState = GameCanvas.screenState;
        currentState.active = false;
        // parentScreen is set by onEnter, so onExit must only follow an onEnter.
        this.parentScreen.onEnter();
    }

    public final void update() {
        this.parentScreen.update();
        for (int i = 0; i < this.items.length; ++i) {
            InputField input = this.items[i];
            // slide the field towards its target position
            if (input.x != this.valueX) {
                // The field moves half the remaining distance each frame, rounded up. For example,
                // from 0 toward 110 the steps are 55, 28, and so on, and a gap of 1 still closes.
                input.x += this.valueX - input.x + 1 >> 1;
            }
            input.update();
        }
    }

    public final void handleInput() {
        // A tap focuses any field it hits and unfocuses the rest; focusIndex ends on the last
        // field hit.
        if (GameCanvas.pointerPressed) {
            int length = this.items.length;
            for (int j = 0; j < length; ++j) {
                InputField input = this.items[j];
                if (GameCanvas.isPointerIn(input.x, input.y, input.width, input.height)) {
                    this.focusIndex = j;
                    input.focused = true;
                    this.activeCommand = input.inputCommand;
                    continue;
                }
                input.focused = false;
            }
        }
        // keys[2] steps focus back and keys[8] steps it forward, wrapping at both ends.
        if (GameCanvas.keys[2]) {
            --this.focusIndex;
            if (this.focusIndex < 0) {
                this.focusIndex = this.items.length - 1;
            }
        } else if (GameCanvas.keys[8]) {
            ++this.focusIndex;
            if (this.focusIndex >= this.items.length) {
                this.focusIndex = 0;
            }
        }
        if (GameCanvas.keys[2] || GameCanvas.keys[8]) {
            // Input is cleared so one held key moves focus once.
            main.GameCanvas.resetInput();
            int length = this.items.length;
            for (int j = 0; j < length; ++j) {
                InputField input = this.items[j];
                if (this.focusIndex == j) {
                    input.focused = true;
                    this.activeCommand = input.inputCommand;
                }
                input.focused = this.focusIndex == j;
            }
        }
        super.handleInput();
    }

    public final void handleKey(int i) {
        int length = this.items.length;
        for (int j = 0; j < length; ++j) {
            if (!this.items[j].focused) continue;
            this.items[j].handleKey(i);
        }
        super.handleKey(i);
    }

    public final void paint(Graphics g) {
        this.parentScreen.paint(g);
        // Undoes the parent screen's translation so the dialog draws in absolute screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(this.x, this.y, this.width, this.height);
        Drawer.drawPanel(g, this.x, this.y, this.width, this.height, 5553152, 2504448, 0);
        TextRenderer.drawText(g, "Gửi tặng bạn bè", this.x + this.width / 2, this.y + 5, 0xFF0000, 0, 1);
        int lineCount = this.labels.length;
        for (int i = 0; i < lineCount; ++i) {
            if (i < 2) {
                TextRenderer.drawText(g, this.labels[i], this.x + 10, this.y + 15 + (itemHeight + 2) / 2 + i * (itemHeight + 4), 0xFFFF00, 0, 4);
                continue;
            }
            // The third row has no field, so it shows valueText at field 0's x instead.
            TextRenderer.drawText(g, "Vật phẩm", this.x + 10, this.y + 15 + (itemHeight + 2) / 2 + i * (itemHeight + 4), 0xFFFF00, 0, 4);
            TextRenderer.drawText(g, this.valueText, this.items[0].x, this.y + 15 + (itemHeight + 2) / 2 + i * (itemHeight + 4), 0xFFFF00, 0, 4);
        }
        if (this.genderCode == 0) {
            TextRenderer.drawText(g, "Giới tính", this.x + 10, this.y + 15 + (itemHeight + 2) / 2 + 3 * (itemHeight + 4), 0xFFFF00, 0, 4);
            TextRenderer.drawText(g, "Đực", this.items[0].x, this.y + 15 + (itemHeight + 2) / 2 + 3 * (itemHeight + 4), 0xFFFF00, 0, 4);
        } else if (this.genderCode == 8) {
            TextRenderer.drawText(g, "Giới tính", this.x + 10, this.y + 15 + (itemHeight + 2) / 2 + 3 * (itemHeight + 4), 0xFFFF00, 0, 4);
            TextRenderer.drawText(g, "Cái", this.items[0].x, this.y + 15 + (itemHeight + 2) / 2 + 3 * (itemHeight + 4), 0xFFFF00, 0, 4);
        }
        int lineCount2 = this.items.length;
        for (int i = 0; i < lineCount2; ++i) {
            this.items[i].paint(g);
        }
        super.paint(g);
    }

    /**
     * Gives package classes access to the field array.
     */
    static InputField[] getItems(FriendPanel panel) {
        return panel.items;
    }
}
