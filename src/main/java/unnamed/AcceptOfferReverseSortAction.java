/*
 * Switches the owning LoginScreen into register mode with only the account field focused. It then
 * reorders the account and password cursor values and lays the fields out again.
 */
package unnamed;

final class AcceptOfferReverseSortAction implements Action {
    private final LoginScreen owner;

    AcceptOfferReverseSortAction(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        this.owner.registerMode = true;
        this.owner.forgotMode = false;
        this.owner.retypeField.focused = false;
        this.owner.passwordField.focused = false;
        this.owner.accountField.focused = true;
        this.owner.rightCommand = this.owner.accountField.inputCommand;
        this.owner.selectedIndex = this.owner.accountField.index;

        // Swapping leaves the account field with the smaller cursor value, e.g. 5 and 2 become 2
        // and 5. Equal values stay as they are.
        if (this.owner.accountField.cursor > this.owner.passwordField.cursor) {
            int i = this.owner.passwordField.cursor;

            this.owner.passwordField.cursor = this.owner.accountField.cursor;
            this.owner.accountField.cursor = i;
        }

        this.owner.resetFieldPositions();
    }
}
