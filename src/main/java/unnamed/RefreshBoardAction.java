/*
 * Calls LoginScreen's static doLogin with the owning screen each time this action runs.
 */
package unnamed;

final class RefreshBoardAction implements Action {
    private final LoginScreen owner;

    RefreshBoardAction(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        LoginScreen.doLogin(this.owner);
    }
}
