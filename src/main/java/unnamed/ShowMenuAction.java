/*
 * Asks the item manager to open menu 1; the screen argument is ignored.
 */
package unnamed;

final class ShowMenuAction implements Action {
	ShowMenuAction(final FishPondScreen screen) {
	}

	@Override
	public final void run() {
		ItemManager.getInstance().openMenu(1);
	}
}
