/*
 * Asks the item manager to request the main view; the menu argument is ignored.
 */
package unnamed;

final class ShowMainAction implements Action {
	ShowMainAction(final FarmMenu menu) {
	}

	@Override
	public final void run() {
		ItemManager.getInstance().requestMain();
	}
}
