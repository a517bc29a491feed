package unnamed;

import java.util.Vector;

final class ExtendFarmAction implements Action {
	private final TabScreen owner;

	ExtendFarmAction(final TabScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final Vector menuItems = new Vector();
		if (((Decoration) TabScreen.getOwner(this.owner).items[TabScreen.getOwner(this.owner).selectedIndex].building).prices[0] > 0)
			menuItems.addElement(new Button("Gold", new ExtendWithGoldAction(this)));
		if (((Decoration) TabScreen.getOwner(this.owner).items[TabScreen.getOwner(this.owner).selectedIndex].building).prices[1] > 0)
			menuItems.addElement(new Button("Xu", new ExtendWithXuAction(this)));
		menuItems.addElement(new Button("Đóng", new ExtendCloseAction(this)));
		main.GameCanvas.showMenu("Gia hạn trang trí\nGiá bằng 2/3 giá mua", menuItems);
	}

	static TabScreen getOwner(final ExtendFarmAction action) {
		return action.owner;
	}
}
