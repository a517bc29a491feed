package unnamed;

final class SetModeAction implements Action {
	private final FishPondScreen game;

	SetModeAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// State 2 with the choose command; a decoration moved off its saved cell is sent first.
		FishPondScreen.state = 2;
		this.game.centerCommand = FishPondScreen.getChooseCommand(this.game);
		if (this.game.fishes[this.game.selectedIndex] != null && this.game.fishes[this.game.selectedIndex].cell != this.game.fishes[this.game.selectedIndex].savedCell) {
			GiftService.getInstance().sendFish(this.game.fishes[this.game.selectedIndex].savedCell, this.game.fishes[this.game.selectedIndex].cell);
			this.game.saveFishState();
		}

	}
}
