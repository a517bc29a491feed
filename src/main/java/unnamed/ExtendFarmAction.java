/*
 * Builds the extend-decoration menu for the owner's selected fish slot. It offers Gold and Xu
 * payment only where the building's matching price param is positive, and always adds a close
 * button.
 */
package unnamed;

import java.util.Vector;

final class ExtendFarmAction implements Action {
	private final ShowOptionsMenuAction owner;

	ExtendFarmAction(final ShowOptionsMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final Vector menuItems = new Vector();
		// params[0] gates the Gold entry and params[1] the Xu entry; the index passed to
		// ExtendDecorAction matches the same slot.
		if (ShowOptionsMenuAction.getOwner(this.owner).fishes[ShowOptionsMenuAction.getOwner(this.owner).selectedIndex].building.params[0] > 0)
			menuItems.addElement(new Button("Gold", new ExtendDecorAction(this, 0)));
		if (ShowOptionsMenuAction.getOwner(this.owner).fishes[ShowOptionsMenuAction.getOwner(this.owner).selectedIndex].building.params[1] > 0)
			menuItems.addElement(new Button("Xu", new ExtendDecorAction(this, 1)));
		menuItems.addElement(new Button("Đóng", new CloseDialogAction()));
		main.GameCanvas.showMenu("Gia hạn trang trí\nGiá bằng 2/3 giá mua", menuItems);
	}

	static ShowOptionsMenuAction getOwner(final ExtendFarmAction action) {
		return action.owner;
	}
}
