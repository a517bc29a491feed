package unnamed;

/**
 * A bait in the "Thả mồi" list while fishing in a visited pond: spends one bait; the server names
 * the fish that takes it (FishPondScreen.markFishArea), and the hook can catch that fish.
 */
final class UseBaitAction implements Action {
	private final ItemListAction owner;
	private final FishIcon bait;

	UseBaitAction(final ItemListAction owner, final FishIcon bait) {
		this.owner = owner;
		this.bait = bait;
	}

	public final void run() {
		final FishPondScreen pond = ItemListAction.getOwner(this.owner);
		// Every fish's selected flag is cleared while counting. With no fish, nothing is sent and
		// no bait is spent.
		int count = 0;
		for (int i = 0; i < pond.slots.length; ++i) {
			if (pond.slots[i] != null && pond.slots[i].fish != null) {
				pond.slots[i].fish.selected = false;
				++count;
			}
		}
		if (count == 0) {
			main.GameCanvas.showMessage("Không có cá");
			return;
		}
		ItemManager.getInstance().useBait(FishPondScreen.ownerId, this.bait.id);
		// One bait leaves the local store as soon as the request is sent, without waiting for the
		// server's answer.
		ItemStore.getInstance().consumeItem(5, this.bait.id, 1);
	}
}
