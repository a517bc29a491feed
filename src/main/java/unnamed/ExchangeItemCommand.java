/*
 * Validates the friend panel's receiver and amount fields before giving an item. The receiver must
 * differ from the player's own name, ignoring case, and the amount must be a whole number from 1
 * to 99. Each failed check shows a message and stops. On success it shows a waiting notice, sends
 * the gift with the name as typed, and closes the panel.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class ExchangeItemCommand implements Action {

    private final FriendPanel owner;

    ExchangeItemCommand(FriendPanel owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        String receiver;
        if ((receiver = FriendPanel.getItems(this.owner)[0].getText().toLowerCase()).compareTo(MainMidlet.m_myPlayerInfo.name.toLowerCase()) == 0) {
            GameCanvas.showMessage("Tên không hợp lệ");
            return;
        }
        String amountText;
        if ((amountText = FriendPanel.getItems(this.owner)[1].getText().trim()).equals("")) {
            GameCanvas.showMessage("Mời bạn nhập số lượng cần tặng");
            return;
        }
        if (amountText.compareTo("") != 0) {
            try {
                // The parsed value is stored on the owner before the range checks. An input such
                // as "100" therefore stays in quantity even though it is rejected below.
                this.owner.quantity = Integer.parseInt(amountText);
            } catch (final Exception ex) {
                GameCanvas.showMessage("Số lượng phải là kiểu số");
                return;
            }
        }
        if (this.owner.quantity <= 0) {
            GameCanvas.showMessage("Số lượng tặng phải là số dương");
            return;
        }
        if (this.owner.quantity > 99) {
            GameCanvas.showMessage("Bạn không thể tặng quá 99 vật phẩm");
            return;
        }
        GameCanvas.showWaiting("Xin chờ");
        // The receiver is read again without lower-casing, so the original capitalisation is what
        // gets sent.
        ItemManager.getInstance().giveItem(FriendPanel.getItems(this.owner)[0].getText(), this.owner.itemType, this.owner.itemId, this.owner.quantity);
        this.owner.onExit();
    }
}
