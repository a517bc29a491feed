package unnamed;

final class ResolveNoSwapAction implements Action {
    private final LoginScreen owner;

    ResolveNoSwapAction(LoginScreen screen) {
        this.owner = screen;
    }

    /**
     * Leaves register and forgot modes and focuses the user field.
     */
    public final void run() {
        this.owner.registerMode = false;
        this.owner.forgotMode = false;
        this.owner.repeatField.focused = false;
        this.owner.passwordField.focused = false;
        this.owner.userField.focused = true;
        this.owner.focusIndex = this.owner.userField.index;

        // Makes the user field hold the smaller of the two cursor values.
        if (this.owner.userField.cursor > this.owner.passwordField.cursor) {
            int i = this.owner.passwordField.cursor;

            this.owner.passwordField.cursor = this.owner.userField.cursor;
            this.owner.userField.cursor = i;
        }

        this.owner.layoutFields();
    }
}
