/*
 * Sets the inventory screen to tab 0, reopens the pond's inventory menu, then calls the canvas
 * refresh.
 */
package unnamed;

import main.GameCanvas;

final class DeactivateAction implements Action {
	private final FishPondScreen game;
	
	DeactivateAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		InventoryScreen.getInstance().tabIndex = 0;
		this.game.showInventoryMenu();
		GameCanvas.refresh();
	}
}
