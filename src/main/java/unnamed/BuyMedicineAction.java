/*
 * Runs the medicine command for the pond's selected slot. An empty slot shows one message and a
 * healthy fish shows another. For a sick fish it looks in the store's fertilizer list for an item
 * with id 7: if one is found, it sends a buy-medicine request for the fish's slot; otherwise it
 * shows a message whose follow-up action is handed this object.
 */
package unnamed;

import main.GameCanvas;

final class BuyMedicineAction implements Action {
	private final FishPondScreen game;

	BuyMedicineAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		if (this.game.slots[this.game.selectedIndex].fish != null) {
			if (this.game.slots[this.game.selectedIndex].fish.isSick()) {
				boolean hasMedicine = false;

				// The scan stops at the first id-7 entry; an empty list leaves hasMedicine false,
				// which leads to the shop message.
				for (int index = 0; index < ItemStore.getInstance().fertilizerItems.size(); ++index) {
					PortraitItem item = (PortraitItem) ItemStore.getInstance().fertilizerItems.elementAt(index);
					if (item.id == 7) {
						hasMedicine = true;
						break;
					}
				}

				if (hasMedicine) {
					GiftService.getInstance().buyMedicine(this.game.slots[this.game.selectedIndex].fish.slot);
					return;
				}

				GameCanvas.showMessage("Bạn chưa có thuốc chữa bệnh, mời bạn vào cửa hàng để mua", new ReadyAndLeaveAction(this));
				return;
			}

			GameCanvas.showMessage("Không có cá bệnh");
			return;
		}

		GameCanvas.showMessage("Đã hết");
	}

	/**
	 * Static accessor that lets the follow-up action reach this action's pond screen.
	 */
	static FishPondScreen getGame(final BuyMedicineAction action) {
		return action.game;
	}
}
