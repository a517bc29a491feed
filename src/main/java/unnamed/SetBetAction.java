package unnamed;

import main.GameCanvas;
import main.MainMidlet;

/**
 * "Đặt cược": asks the host for the new bet, then sends it (the reply calls setBanker).
 */
final class SetBetAction implements Action {
    private final TableScreen table;
    private boolean asked;

    SetBetAction(final HostMenuAction owner) {
        this.table = HostMenuAction.getTable(owner);
    }

    public final void run() {
        if (!this.asked) {
            // The first run opens the number dialog; the dialog runs this action again with the text.
            this.asked = true;
            GameCanvas.closeMenu();
            GameCanvas.dialog.show("Đặt cược", this, 1);
            return;
        }
        // Cleared before the checks, so after a rejected bet the next run opens the dialog again.
        this.asked = false;
        int bet;
        try {
            // Text that is not a whole number counts as -1 and is rejected, like a bet of zero or
            // less.
            bet = Integer.parseInt(GameCanvas.dialog.getText().trim());
        } catch (NumberFormatException e) {
            bet = -1;
        }
        if (bet <= 0) {
            GameCanvas.showMessage("Mức cược không hợp lệ");
        } else if (MainMidlet.m_myPlayerInfo.getStat(0) < bet) {
            GameCanvas.showMessage("Không đủ tiền cược");
        } else {
            GameCanvas.showWaiting("Xin chờ");
            ItemManager.getInstance().setBet(this.table.roomId, this.table.tableNo, bet);
        }
    }
}
