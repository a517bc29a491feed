package unnamed;

/**
 * "Câu trộm" in a visited pond: starts fishing with the rod (FishingScreen).
 */
final class StealFishAction implements Action {
	private final FarmMenuAction owner;

	StealFishAction(final FarmMenuAction owner) {
		this.owner = owner;
	}

	public final void run() {
		// Goes through the owner menu's screen; this action keeps no state of its own.
		FarmMenuAction.getOwner(this.owner).startFeeding();
	}
}
