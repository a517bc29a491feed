/*
 * Puts the text "Nữ" into the fourth item of the password-change screen owned by the given tab
 * screen.
 */
package unnamed;

final class FemaleTabAction implements Action {
    private final TabScreen screen;

    FemaleTabAction(TabScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        PasswordChangeScreen.getItems(TabScreen.getPasswordScreen(this.screen))[3].setText("Nữ");
    }
}
