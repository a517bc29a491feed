package unnamed;

/**
 * "Hợp ngọc" in the pond function menu: selects the first fish and switches the pond to the gem
 * state, where the centre key lists the gems to attach.
 */
final class GemMergeAction implements Action {
	private final PetMenuAction owner;

	GemMergeAction(final PetMenuAction owner) {
		this.owner = owner;
	}

	public final void run() {
		// All the work, the selection included, is in the pond's showFishActions.
		PetMenuAction.getOwner(this.owner).showFishActions();
	}
}
