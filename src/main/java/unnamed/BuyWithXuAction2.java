package unnamed;

import main.MainMidlet;

final class BuyWithXuAction2 implements Action {
	private final int amount;

	BuyWithXuAction2(final FishPondScreen screen, final int amount) {
		this.amount = amount;
	}

	@Override
	public final void run() {
		if (amount > ((Crop) MainMidlet.m_myPlayerInfo).currency[1]) {
			main.GameCanvas.showMessage("Bạn không đủ Xu");
			return;
		}
		ItemManager.getInstance().sellAll(1);
	}
}
