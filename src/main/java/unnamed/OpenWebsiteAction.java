/*
 * Closes the dialog, asks the platform to open the portal page for the current partner, runs the
 * exit hook and ends the MIDlet.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.MainMidlet;

final class OpenWebsiteAction implements Action {
	private final UpdateConfirmCommand owner;

	OpenWebsiteAction(final UpdateConfirmCommand owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// If the platform cannot handle the request, the trace is printed and the app keeps
		// running.
		try {
			main.GameCanvas.closeDialog();
			MainMidlet.instance.platformRequest("http://portal.example/game/" + MainMidlet.partner);
			AppLifecycle.beforeExit();
			MainMidlet.instance.notifyDestroyed();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
