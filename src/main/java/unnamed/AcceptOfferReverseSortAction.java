package unnamed;

final class AcceptOfferReverseSortAction implements Action {
    private final LoginScreen owner;

    AcceptOfferReverseSortAction(LoginScreen screen) {
        this.owner = screen;
    }

    /**
     * Turns on register mode, clears forgot mode and focuses the user field.
     */
    public final void run() {
        this.owner.registerMode = true;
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
