/*
 * Checks that the player holds enough of the fertilizer item with id 7 and enough Xu before asking
 * the item manager to use medicine; a shortage of the item offers shop tab 4 instead.
 */
package unnamed;

import main.MainMidlet;

final class BuyMedicineAction2 implements Action {
	private final int cureCount;
	private final int xu;
	private final FishPondScreen screen;

	BuyMedicineAction2(final FishPondScreen screen, final int cureCount, final int xu) {
		this.screen = screen;
		this.cureCount = cureCount;
		this.xu = xu;
	}

	@Override
	public final void run() {
		// Starts from a fresh PortraitItem so the quantity check below still runs when no item
		// with id 7 is found.
		PortraitItem count = new PortraitItem();
		for (int i = 0; i < ItemStore.getInstance().fertilizerItems.size(); ++i) {
			final PortraitItem item = (PortraitItem) ItemStore.getInstance().fertilizerItems.elementAt(i);
			if (item.id == 7) {
				count = item;
				break;
			}
		}
		if (this.cureCount > count.quantity) {
			main.GameCanvas.showMessage("Bạn không đủ thuốc chữa bệnh, mời bạn vào cửa hàng để mua",
					new OpenShopTabAction(this.screen, 4));
			return;
		}
		// currency[1] is compared as the Xu balance, matching the message shown.
		if (this.xu > MainMidlet.m_myPlayerInfo.currency[1]) {
			main.GameCanvas.showMessage("Bạn không đủ Xu");
		} else
			ItemManager.getInstance().useMedicine(1);
	}

	static FishPondScreen getScreen(final BuyMedicineAction2 action) {
		return action.screen;
	}
}
