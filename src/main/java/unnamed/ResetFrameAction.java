/*
 * Clears FrameController's state and then refreshes it, in that order, each time it runs.
 */
package unnamed;

final class ResetFrameAction implements Action {
    private final ItemScreen screen;

    ResetFrameAction(ItemScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        FrameController.reset();
        FrameController.refresh();
    }
}
