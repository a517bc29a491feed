/*
 * Shows the owning LoginScreen's menu by calling showMenu whenever this action runs.
 */
package unnamed;

final class ReloadMapAction implements Action {
    private final LoginScreen owner;

    ReloadMapAction(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        this.owner.showMenu();
    }
}
