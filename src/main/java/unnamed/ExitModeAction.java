package unnamed;

final class ExitModeAction implements Action {
	private final FishPondScreen game;

	ExitModeAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// State 3 pairs with the move command.
		FishPondScreen.state = 3;
		this.game.defaultCommand = FishPondScreen.getMoveCommand(this.game);
	}
}
