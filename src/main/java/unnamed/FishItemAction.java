package unnamed;

/**
 * A fish in the second release list (ItemStore.seedItems): releases it into the pond, like
 * ReleaseFishAction does for the first list. The reply is FishPondScreen.setPlayerSlot.
 */
final class FishItemAction implements Action {
	private final FishPondScreen game;
	private final Fish2 fish;

	FishItemAction(final FishPondScreen game, final Fish2 fish) {
		this.game = game;
		this.fish = fish;
	}

	public final void run() {
		ItemManager.getInstance().releaseFish(this.fish.id, (short) 0);
		// The menu is flagged for refresh and redraw right after sending, without waiting for the
		// reply.
		main.GameCanvas.menu.refreshNeeded = true;
		main.GameCanvas.menu.dirty = true;
		FishPondScreen.setSelectAll(this.game, true);
	}
}
