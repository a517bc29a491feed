package unnamed;

final class NavigateAction implements Action {
	private final InventoryScreen world;

	NavigateAction(final InventoryScreen world) {
		this.world = world;
	}

	@Override
	public final void run() {
		world.onExit();
		FishPondScreen.getInstance().showMarketMenu();
		// Inventory tabs 2 and up go to the shop tab before them; tabs 0 and 1 (fish) go to 0.
		if (world.tabIndex >= 2) {
			Layout.getInstance().selectItem(this.world.tabIndex - 1);
		} else {
			Layout.getInstance().selectItem(0);
		}

	}
}
