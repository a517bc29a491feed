package unnamed;

import main.GameCanvas;

/**
 * A yes/no panel: confirmed tells whether the user agreed before it closed.
 */
public final class DialogScreen {
    public boolean confirmed;

    /**
     * Returns the screen it is given, unchanged; null stays null.
     */
    public static DialogScreen resolve(DialogScreen screen) {
        return screen;
    }

    public final void close() {
        GameCanvas.closeDialog();
    }
}
