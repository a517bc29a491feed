/*
 * Sets confirmed on the dialog resolved from the panel, closes it, refreshes the canvas, then
 * reopens the pond's inventory menu.
 */
package unnamed;

import main.GameCanvas;

final class ConfirmAction implements Action {
	private final DialogScreen panel;

	ConfirmAction(final DialogScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		DialogScreen.resolve(this.panel).confirmed = true;
		DialogScreen.resolve(this.panel).close();
		GameCanvas.refresh();
		FishPondScreen.getInstance().showInventoryMenu();
	}
}
