package unnamed;

/**
 * Closing soft key of a ScrollableTextDialog.
 */
final class CloseTextDialogAction implements Action {
    private final ScrollableTextDialog dialog;

    CloseTextDialogAction(ScrollableTextDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the text dialog and goes back to the screen beneath it.
     */
    public final void run() {
        this.dialog.onExit();
    }
}
