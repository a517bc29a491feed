package unnamed;

/**
 * "Vệ sinh bể": asks the server to clean the tank; the reply calls FishPondScreen.cleanPond(exp).
 */
final class CleanTankAction implements Action {
	CleanTankAction(final PetMenuAction owner) {
	}

	public final void run() {
		// The pond changes only when the server's reply arrives.
		ItemManager.getInstance().cleanPond();
	}
}
