/*
 * Submits the owning LoginScreen's login through submitLogin whenever the action runs.
 */
package unnamed;

final class RedrawAction implements Action {
    private final LoginScreen owner;

    RedrawAction(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        this.owner.submitLogin();
    }
}
