package unnamed;

final class ToggleStateAction implements Action {
    private final Layout owner;

    ToggleStateAction(Layout layout) {
        this.owner = layout;
    }

    /**
     * An open layout is collapsed in place and reset to step 1. Otherwise close() is called.
     */
    public final void run() {
        if (this.owner.open) {
            this.owner.open = false;
            this.owner.pending = false;
            this.owner.step = 1;
        } else {
            this.owner.close();
        }
    }
}
