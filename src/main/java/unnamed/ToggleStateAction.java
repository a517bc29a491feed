/*
 * In detail mode, leaves that mode, clears confirmed and sets quantity back to 1; outside detail
 * mode, exits the Layout instead.
 */
package unnamed;

final class ToggleStateAction implements Action {
    private final Layout owner;

    ToggleStateAction(Layout layout) {
        this.owner = layout;
    }

    public final void run() {
        if (this.owner.detailMode) {
            this.owner.detailMode = false;
            this.owner.confirmed = false;
            this.owner.quantity = 1;
        } else {
            this.owner.onExit();
        }
    }
}
