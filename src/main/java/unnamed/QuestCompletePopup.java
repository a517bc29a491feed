/*
 * Shows the reward panel for a finished quest. init sets the texts and centres a box sized for the
 * items. paint draws the reward lines, a row of item icons with quantities and the middle button's
 * label. update runs that button's action when a press lands on the label.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class QuestCompletePopup extends ButtonScreen {
    private String title;
    private int panelWidth;
    private int height;
    private int x;
    private int y;
    private int gold;
    private int coins;
    private int exp;
    private Vector tasks;

    /**
     * Must be set before paint or update, since both read midButton.label.
     */
    public final void setButton(Button button) {
        this.midButton = button;
    }

    public final void init(int questId, int reward, int extra, int exp, Vector items) {
        this.title = "Nhiệm vụ " + questId + " hoàn thành";
        this.gold = reward;
        this.coins = extra;
        this.exp = exp;
        this.height = 120;
        this.tasks = items;
        if (this.tasks != null && this.tasks.size() > 0) {
            // Items add 50 pixels for their icon row, so the height becomes 170 instead of 120.
            this.height += 50;
        }

        this.panelWidth = GameCanvas.dialogWidth;
        // Subtraction binds tighter than the shift, so this is half the free width: a 240-pixel
        // screen and a 200-pixel panel give 20.
        this.x = GameCanvas.screenWidth - this.panelWidth >> 1;
        this.y = GameCanvas.screenHeight - this.height >> 1;
    }

    public final void paint(Graphics graphics) {
        Drawer.drawPanel(graphics, this.x, this.y, this.panelWidth, this.height, 10871552, 4679168, 1);
        int y = this.y + 20;
        int centerX = this.x + (this.panelWidth >> 1);
        TextRenderer.drawText(graphics, this.title, centerX, y, 16711680, 0, 3);
        y += 20;
        TextRenderer.drawText(graphics, "Bạn nhận được ", centerX, y, 16776960, 0, 3);
        y += 20;
        String rewardText = "Gold: " + this.gold + " " + "Xu" + ": " + this.coins;
        TextRenderer.drawText(graphics, rewardText, this.x + 10, y, 16776960, 0, 6);
        y += 20;
        String expText = "Kinh nghiệm: " + this.exp;
        TextRenderer.drawText(graphics, expText, this.x + 10, y, 16776960, 0, 6);
        // iconX is where the quantity text goes; each icon is drawn 15 pixels left of it and 15
        // above.
        int iconX = this.x + 15;
        y += 30;
        if (this.tasks != null) {
            int size = this.tasks.size();

            for (int i = 0; i < size; ++i) {
                ItemCard item = (ItemCard) this.tasks.elementAt(i);

                item.drawIcon(graphics, iconX - 15, y - 15, false);
                iconX += 15;
                String qty = " " + item.quantity;
                TextRenderer.drawText(graphics, qty, iconX, y, 16711680, 0, 4);
                int width = TextRenderer.font.stringWidth(qty);
                // Each item takes 15 pixels, plus the quantity text width, plus 20, so a 10-pixel
                // " 5" moves the next item 45 pixels right.
                iconX += width + 20;
            }
        }

        // The label sits 20 pixels above the panel bottom, centred on the screen, where update
        // tests for presses.
        y = this.y + this.height - 20;
        TextRenderer.drawText(graphics, this.midButton.label, main.GameCanvas.halfWidth, y, 3801118, 1);
    }

    public final void update() {
        if (main.GameCanvas.pointerPressed) {
            int width = TextRenderer.font.stringWidth(this.midButton.label);
            // The hit box is the label width plus 17, centred on halfWidth, and 20 pixels tall
            // from the label's y.
            int x = main.GameCanvas.halfWidth - (width + 17) / 2;
            int y = this.y + this.height - 20;

            if (this.midButton != null && main.GameCanvas.isPointerIn(x, y, width + 17, 20)) {
                this.midButton.action.run();
            }
        }

        // The base update always runs after the hit test, whether or not the pointer was pressed.
        super.update();
    }
}
