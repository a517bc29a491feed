/*
 * Closes the mode controller when run.
 */
package unnamed;

final class RunnableCallbackClose
implements Action {
    private final ModeController controller;

    RunnableCallbackClose(ModeController controller) {
        this.controller = controller;
    }

    public final void run() {
        this.controller.close();
    }
}
