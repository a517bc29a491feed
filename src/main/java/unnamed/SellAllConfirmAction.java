/*
 * Sells everything through the item manager with option 1 once the player's Xu balance covers
 * amount; otherwise it reports too little Xu.
 */
package unnamed;

import main.MainMidlet;

final class SellAllConfirmAction implements Action {
	private final int amount;

	SellAllConfirmAction(final FishPondScreen screen, final int amount) {
		this.amount = amount;
	}

	@Override
	public final void run() {
		if (amount > MainMidlet.m_myPlayerInfo.currency[1]) {
			main.GameCanvas.showMessage("Bạn không đủ Xu");
			return;
		}
		ItemManager.getInstance().sellAll(1);
	}
}
