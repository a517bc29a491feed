/*
 * Closes the shop popup, sets Layout selectedIndex to 4 and itemIndex to 0, opens the market menu
 * and refreshes the canvas.
 */
package unnamed;

import main.GameCanvas;

final class ResetToMenuCommand implements Action {

    ResetToMenuCommand(final ShopScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
        ShopScreen.getPopup(this.owner).onExit();
        Layout.getInstance().selectedIndex = 4;
        Layout.getInstance().itemIndex = 0;
        FishPondScreen.getInstance().showMarketMenu();
        main.GameCanvas.refresh();
    }

	private final ShopScreen owner;
}
