/*
 * Delegates to the owning LoginScreen's saveCredentials each time the action runs.
 */
package unnamed;

final class OpenMenuAction implements Action {
    private final LoginScreen owner;

    OpenMenuAction(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        this.owner.saveCredentials();
    }
}
