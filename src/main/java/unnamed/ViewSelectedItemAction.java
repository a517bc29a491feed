/*
 * Passes the cell of the owner's selected slot to the item manager's removeDecor; an empty slot
 * does nothing.
 */
package unnamed;

final class ViewSelectedItemAction implements Action {
	private final ShowOptionsMenuAction owner;

	ViewSelectedItemAction(final ShowOptionsMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (ShowOptionsMenuAction.getOwner(this.owner).fishes[ShowOptionsMenuAction.getOwner(this.owner).selectedIndex] != null)
			ItemManager.getInstance().removeDecor(
					ShowOptionsMenuAction.getOwner(this.owner).fishes[ShowOptionsMenuAction.getOwner(this.owner).selectedIndex].cell);
	}
}
