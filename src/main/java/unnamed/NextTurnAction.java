/*
 * Hands the command straight to the pond screen's onSelectItem.
 */
package unnamed;

final class NextTurnAction implements Action {
	private final FishPondScreen game;
	
	NextTurnAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		this.game.onSelectItem();
	}
}
