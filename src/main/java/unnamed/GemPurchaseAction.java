/*
 * Checks that the player has enough pot items and Xu before asking the item manager to buy one; a
 * shortage of pot items offers shop tab 6.
 */
package unnamed;

import main.MainMidlet;

final class GemPurchaseAction implements Action {
	private final int gemsNeeded;
	private final int xuNeeded;
	private final FishPondScreen screen;

	GemPurchaseAction(final FishPondScreen screen, final int gemsNeeded, final int xuNeeded) {
		this.screen = screen;
		this.gemsNeeded = gemsNeeded;
		this.xuNeeded = xuNeeded;
	}

	@Override
	public final void run() {
		final int countPotItems = ItemStore.getInstance().countPotItems();
		// Pot items are checked first, so a player short of both sees the shop offer rather than
		// the Xu message.
		if (this.gemsNeeded > countPotItems) {
			main.GameCanvas.showMessage("Bạn không đủ số lượng ngọc cần thiết, mời bạn vào cửa hàng để mua",
					new OpenShopTabAction(this.screen, 6));
			return;
		}
		if (this.xuNeeded > MainMidlet.m_myPlayerInfo.currency[1])
			main.GameCanvas.showMessage("Bạn không đủ Xu");
		else
			ItemManager.getInstance().buyOne(1);
	}

	static FishPondScreen getScreen(final GemPurchaseAction action) {
		return action.screen;
	}
}
