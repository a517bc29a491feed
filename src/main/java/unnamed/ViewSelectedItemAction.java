package unnamed;

final class ViewSelectedItemAction implements Action {
	private final TabScreen owner;

	ViewSelectedItemAction(final TabScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (TabScreen.getOwner(this.owner).items[TabScreen.getOwner(this.owner).selectedIndex] != null)
			ItemManager.getInstance().viewItem(
					TabScreen.getOwner(this.owner).items[TabScreen.getOwner(this.owner).selectedIndex].itemId);
	}
}
