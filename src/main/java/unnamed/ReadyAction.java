/*
 * Toggles the player's ready state at the table. The toggle is refused while a round is in play or
 * when stat 0 is below the table bet.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class ReadyAction
implements Action {
    private final TableScreen table;

    ReadyAction(TableScreen table) {
        this.table = table;
    }

    public final void run() {
        if (this.table.inGame) {
            GameCanvas.showMessage("Ván đang chơi, không thể sẵn sàng");
            return;
        }
        if (MainMidlet.m_myPlayerInfo.getStat(0) < this.table.bet) {
            GameCanvas.showMessage("Không đủ tiền cược");
            return;
        }
        TableScreen tableScreen = this.table;
        // The local flag flips before the request, and the new value is what is sent.
        tableScreen.ready = !tableScreen.ready;
        main.GameCanvas.showWaiting("Xin chờ");
        ItemManager.getInstance().setReady(this.table.roomId, this.table.tableNo, this.table.ready);
    }
}
