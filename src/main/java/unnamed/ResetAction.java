package unnamed;

import main.GameCanvas;

final class ResetAction implements Action {
	private final FishPondScreen game;

	ResetAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// The market menu is shown first, then the game mode is reset to 0.
		this.game.showMarketMenu();
		GameState.getInstance().mode = 0;
		GameCanvas.refresh();
  }
}
