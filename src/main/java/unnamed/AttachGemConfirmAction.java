package unnamed;

/**
 * Yes on the bulk gem question: asks the server for the price of attaching gems to every fish
 * that can take one. The reply is FishPondScreen.mergeGems(0, xu, gems), whose confirm sends
 * buyOne(1).
 */
final class AttachGemConfirmAction implements Action {
	/**
	 * The owner is not kept.
	 */
	AttachGemConfirmAction(final AttachGemAction owner) {
	}

	public final void run() {
		// The question closes before the price request goes out.
		main.GameCanvas.closeDialog();
		ItemManager.getInstance().buyOne(0);
	}
}
