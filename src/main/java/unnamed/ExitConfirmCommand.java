package unnamed;

import main.GameCanvas;

final class ExitConfirmCommand implements Action {

    private final LoginScreen owner;

    ExitConfirmCommand(final LoginScreen owner) {
        this.owner = owner;
    }

    /**
     * Asks the user to confirm exiting. ExitAppAction handles the answer.
     */
    @Override
	public final void run() {
        GameCanvas.showConfirm("Bạn có muốn thoát không?", new ExitAppAction(this));
    }
}
