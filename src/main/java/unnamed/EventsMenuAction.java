package unnamed;

/**
 * "Sự kiện" in the pond's main menu: asks for the events (the reply opens FishPondScreen.showEvents).
 */
final class EventsMenuAction implements Action {
	public final void run() {
		// Only sends the request; nothing is shown until the reply arrives.
		ItemManager.getInstance().openShop(2);
	}
}
