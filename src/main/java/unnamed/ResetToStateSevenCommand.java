/*
 * Closes the shop popup, sets Layout itemIndex to 7 and selectedIndex to 4, opens the market menu
 * and refreshes the canvas.
 */
package unnamed;

import main.GameCanvas;

final class ResetToStateSevenCommand implements Action {

    ResetToStateSevenCommand(final ShopScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
        ShopScreen.getPopup(this.owner).onExit();
        Layout.getInstance().itemIndex = 7;
        Layout.getInstance().selectedIndex = 4;
        FishPondScreen.getInstance().showMarketMenu();
        main.GameCanvas.refresh();
    }

	private final ShopScreen owner;
}
