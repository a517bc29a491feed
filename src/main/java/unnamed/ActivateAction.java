/*
 * Switches the inventory screen to tab 1, reopens the pond's inventory menu, then calls the canvas
 * refresh.
 */
package unnamed;

import main.GameCanvas;

final class ActivateAction implements Action {
	private final FishPondScreen game;

	ActivateAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		InventoryScreen.getInstance().tabIndex = 1;
		this.game.showInventoryMenu();
		GameCanvas.refresh();
	}
}
