package unnamed;

import main.GameCanvas;

final class ResetAction implements Action {
	private final FishPondScreen game;

	ResetAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// The market menu is shown first, then it switches to the first tab.
		this.game.showMarketMenu();
		Layout.getInstance().selectItem(0);
		GameCanvas.refresh();
  }
}
