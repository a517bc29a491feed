package unnamed;

/**
 * Confirms buying the next pond licence quoted by FishPondScreen.showExpand(0, ...). The reply is
 * showExpand(1, gold, xu).
 */
final class ExpandAction implements Action {
	ExpandAction(final FishPondScreen screen) {
	}

	public final void run() {
		// The dialog closes before the request goes out, whatever the reply.
		main.GameCanvas.closeDialog();
		ItemManager.getInstance().expandPond();
	}
}
