/*
 * Turns on forgot mode on the owning LoginScreen and leaves registerMode as it was. It focuses
 * only the account field, reorders the cursor values and lays the fields out again.
 */
package unnamed;

final class AcceptOfferSortAction implements Action {
    private final LoginScreen owner;

    AcceptOfferSortAction(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        this.owner.forgotMode = true;
        this.owner.retypeField.focused = false;
        this.owner.passwordField.focused = false;
        this.owner.accountField.focused = true;
        this.owner.rightCommand = this.owner.accountField.inputCommand;
        this.owner.selectedIndex = this.owner.accountField.index;

        // This is the opposite of the register path: the account field ends with the larger cursor
        // value, e.g. 2 and 5 become 5 and 2.
        if (this.owner.accountField.cursor < this.owner.passwordField.cursor) {
            int i = this.owner.passwordField.cursor;

            this.owner.passwordField.cursor = this.owner.accountField.cursor;
            this.owner.accountField.cursor = i;
        }

        this.owner.resetFieldPositions();
    }
}
