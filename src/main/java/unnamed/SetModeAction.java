package unnamed;

final class SetModeAction implements Action {
	private final FishPondScreen game;

	SetModeAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// State 2 with the choose command; a fish whose state differs from hasOwner is sent first.
		FishPondScreen.state = 2;
		this.game.defaultCommand = FishPondScreen.getChooseCommand(this.game);
		if (this.game.fishes[this.game.selectedIndex] != null && this.game.fishes[this.game.selectedIndex].state != this.game.fishes[this.game.selectedIndex].hasOwner) {
			GiftService.getInstance().sendFish(this.game.fishes[this.game.selectedIndex].capacity, this.game.fishes[this.game.selectedIndex].state);
		}

	}
}
