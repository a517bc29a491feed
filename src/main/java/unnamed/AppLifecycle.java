package unnamed;

import main.GameCanvas;

/**
 * What the app does before it ends: stops the frame loop and closes the server connection.
 */
public final class AppLifecycle {
    private AppLifecycle() {
    }

    /**
     * Stopping ends the loop after its current frame. The connection is closed even if the canvas
     * was never made.
     */
    public static void beforeExit() {
        if (GameCanvas.instance != null) {
            GameCanvas.instance.stop();
        }
        SocketClient.close(SocketClient.getInstance());
    }
}
