/*
 * Toggles the owning LoginScreen's rememberLogin flag each time it runs, from true to false or
 * from false to true.
 */
package unnamed;

final class FlipFlagAction implements Action {
    private final LoginScreen owner;

    FlipFlagAction(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        if (this.owner.rememberLogin) {
            this.owner.rememberLogin = false;
        } else {
            this.owner.rememberLogin = true;
        }
    }
}
