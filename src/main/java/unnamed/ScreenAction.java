/*
 * Forwards the button press to the pond screen's buy-item handler.
 */
package unnamed;

final class ScreenAction implements Action {
	private final FishPondScreen screen;

	ScreenAction(final FishPondScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		this.screen.onBuyItem();
	}
}
