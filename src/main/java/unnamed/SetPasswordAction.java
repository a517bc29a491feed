package unnamed;

import main.GameCanvas;

/**
 * "Đặt mật khẩu": asks the host for a table password (empty removes it), then sends it.
 */
final class SetPasswordAction implements Action {
    private final TableScreen table;
    private boolean asked;

    SetPasswordAction(final HostMenuAction owner) {
        this.table = HostMenuAction.getTable(owner);
    }

    public final void run() {
        if (!this.asked) {
            // The first run opens the text dialog; the dialog runs this action again with the text.
            this.asked = true;
            GameCanvas.closeMenu();
            GameCanvas.dialog.show("Mật khẩu", this, 0);
            return;
        }
        // Cleared first, so the next run asks again.
        this.asked = false;
        // Surrounding spaces are trimmed: text made only of spaces sends "" and removes the
        // password.
        ItemManager.getInstance().setTablePassword(this.table.roomId, this.table.tableNo, GameCanvas.dialog.getText().trim());
    }
}
