package unnamed;

import main.GameCanvas;

final class ResetToMenuCommand implements Action {

    ResetToMenuCommand(final ShopScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
        ShopScreen.getPopup(this.owner).onExit();
        Layout.getInstance().screenMode = 4;
        Layout.getInstance().subMode = 0;
        FishPondScreen.getInstance().showMarketMenu();
        main.GameCanvas.refresh();
    }

	private final ShopScreen owner;
}
