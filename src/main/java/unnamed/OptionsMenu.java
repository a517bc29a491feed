package unnamed;

import java.util.Vector;

/**
 * "Thả cá": a menu of the two fish stocks that can be released into the pond, the shop and close.
 */
final class OptionsMenu implements Action {
	private final FishPondScreen screen;

	OptionsMenu(final FishPondScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		final Vector items = new Vector();
		// Each entry action gets this menu and reaches the pond through getScreen.
		items.addElement(new Button("Cá", new BuyConfirmAction(this)));
		items.addElement(new Button("Cá giống", new SellConfirmAction(this)));
		items.addElement(new Button("Cửa hàng", new ClearSessionAction(this)));
		items.addElement(new Button("Đóng", new CloseGameAction(this)));
		main.GameCanvas.showMenu("Thả cá", items);
	}

	/**
	 * Lets the entry actions reach the pond screen this menu was opened for.
	 */
	static FishPondScreen getScreen(final OptionsMenu action) {
		return action.screen;
	}
}
