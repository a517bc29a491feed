/*
 * Refreshes the object reached through FarmMenu.getOwner on the owning menu.
 */
package unnamed;

final class RefreshAction implements Action {
	private final FarmMenu owner;

	RefreshAction(final FarmMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		FarmMenu.getOwner(this.owner).refresh();
	}
}
