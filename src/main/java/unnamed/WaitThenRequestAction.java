/*
 * Shows a wait message, then requests the tables for the item id held by ItemScreen.
 */
package unnamed;

final class WaitThenRequestAction implements Action {
	private final Action owner;

	WaitThenRequestAction(final Action owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		main.GameCanvas.showMessage("Xin chờ");
		ItemManager.getInstance().requestTables(ItemScreen.getInstance().itemId);
	}
}
