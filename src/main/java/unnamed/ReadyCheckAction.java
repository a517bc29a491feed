/*
 * Checks, for the player starting the game, that every other seated player is marked ready and
 * that more than one player is counted, then asks the server to start.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class ReadyCheckAction
implements Action {
    private final TableScreen table;

    ReadyCheckAction(TableScreen table) {
        this.table = table;
    }

    public final void run() {
        int readyCount = 0;
        boolean notReady = false;
        if (this.table.players != null) {
            for (int i = 0; i < this.table.maxPlayers; ++i) {
                // Null seats and seats with id -1 are empty and are skipped.
                if (this.table.players[i] == null || this.table.players[i].id == -1) continue;
                // The player's own seat counts even if not marked. For example, the player plus
                // one marked seat gives a count of 2, which passes.
                if (!this.table.players[i].isOwned && this.table.players[i].id != MainMidlet.m_myPlayerInfo.id) {
                    notReady = true;
                    break;
                }
                ++readyCount;
            }
        }
        if (notReady) {
            GameCanvas.showMessage("Còn người chưa sẵn sàng");
            return;
        }
        if (readyCount == 1) {
            GameCanvas.showMessage("Chưa đủ người chơi");
            return;
        }
        main.GameCanvas.showWaiting("Xin chờ");
        ItemManager.getInstance().startGame(this.table.roomId, this.table.tableNo);
    }
}
