package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.MainMidlet;

/**
 * Opens the forum page in the phone's browser; a device that must close the game first to do
 * that is closed.
 */
final class OpenForumAction implements Action {

    OpenForumAction(final Action owner) {
    }

    public final void run() {
        try {
            main.GameCanvas.closeDialog();
            // platformRequest returns true when the MIDlet must exit before the browser can open
            // the page, so the game is shut down.
            if (MainMidlet.instance.platformRequest("http://portal.example/forum/" + MainMidlet.partner)) {
                // Runs the app's own exit steps before notifyDestroyed ends the MIDlet.
                AppLifecycle.beforeExit();
                MainMidlet.instance.notifyDestroyed();
            }
        } catch (ConnectionNotFoundException e) {
            main.GameCanvas.showMessage("Không mở được diễn đàn");
        }
    }
}
