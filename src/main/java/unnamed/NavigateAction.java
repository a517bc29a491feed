package unnamed;

final class NavigateAction implements Action {
	private final TownScreen world;

	NavigateAction(final TownScreen world) {
		this.world = world;
	}

	@Override
	public final void run() {
		world.reset();
		FishPondScreen.getInstance().showMarketMenu();
		// Modes 2 and up go to mode minus one; modes below 2 go to 0.
		if (world.mode >= 2) {
			GameState.getInstance().goTo(this.world.mode - 1);
		} else {
			GameState.getInstance().goTo(0);
		}

	}
}
