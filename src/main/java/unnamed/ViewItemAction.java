/*
 * Shows the selected MessageBox's title as a message and then calls acknowledge on the item
 * manager.
 */
package unnamed;

final class ViewItemAction implements Action {
	ViewItemAction(final FishPondScreen screen) {
	}

	@Override
	public final void run() {
		final MessageBox currentItem = (MessageBox) ParentScreen.getInstance().getCurrentItem();
		main.GameCanvas.showMessage(currentItem.title);
		ItemManager.getInstance().acknowledge();
	}
}
