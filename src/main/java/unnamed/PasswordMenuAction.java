package unnamed;

/**
 * "Đổi mật khẩu": opens the password dialog over the pond.
 */
final class PasswordMenuAction implements Action {
    public final void run() {
        // All the work of this entry is done by FishPondScreen.closeMenu.
        FishPondScreen.closeMenu();
    }
}
