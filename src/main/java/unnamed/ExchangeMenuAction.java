package unnamed;

/**
 * "Đổi Xu" in the pond's main menu: opens the Xu to Gold exchange panel.
 */
final class ExchangeMenuAction implements Action {
	public final void run() {
		// Static call: no pond instance is needed to open the panel.
		FishPondScreen.openTutorial();
	}
}
