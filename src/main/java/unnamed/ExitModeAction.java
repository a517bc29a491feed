package unnamed;

final class ExitModeAction implements Action {
	private final FishPondScreen game;

	ExitModeAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// State 3 pairs with the move command; the decoration's cell is kept to compare or restore.
		this.game.saveFishState();
		FishPondScreen.state = 3;
		this.game.centerCommand = FishPondScreen.getMoveCommand(this.game);
	}
}
