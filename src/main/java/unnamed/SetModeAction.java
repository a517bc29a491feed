package unnamed;

final class SetModeAction implements Action {
	private final FishPondScreen game;

	SetModeAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// State 2 with the choose command; a decoration moved off its saved cell is sent first.
		// The server keeps decorations by cell, and the pond's array follows it: a decoration
		// sits at the index of its cell. A move onto a taken cell is undone.
		FishPondScreen.state = 2;
		this.game.centerCommand = FishPondScreen.getChooseCommand(this.game);
		final Bag toy = this.game.fishes[this.game.selectedIndex];
		if (toy != null && toy.cell != toy.savedCell) {
			if (toy.cell < this.game.fishes.length && this.game.fishes[toy.cell] == null) {
				GiftService.getInstance().moveDecor(toy.savedCell, toy.cell);
				this.game.fishes[this.game.selectedIndex] = null;
				this.game.fishes[toy.cell] = toy;
				this.game.selectedIndex = toy.cell;
				this.game.saveFishState();
			} else {
				toy.cell = toy.savedCell;
				toy.updatePosition();
			}
		}
	}
}
