/*
 * Hides the shared screen state, resets the given pond screen and closes the dialog.
 */
package unnamed;

final class ResetScreenAction implements Action {
	private final FishPondScreen screen;

	ResetScreenAction(final FishPondScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		ScreenState.getInstance().visible = false;
		this.screen.resetState();
		main.GameCanvas.closeDialog();
	}
}
