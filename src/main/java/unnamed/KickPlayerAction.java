/*
 * One class plays two roles. Built from the host menu with playerId -1, it builds a menu of the
 * table's other seated players, and each entry is a new instance that holds that player's id.
 * Running such an entry closes the menu and sends a kick for the table's roomId, tableNo and that
 * id to ItemManager.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

/**
 * "Kick": lists the other seated players; choosing one asks the server to remove that player.
 */
final class KickPlayerAction implements Action {
    private final TableScreen table;
    private final int playerId;

    KickPlayerAction(final HostMenuAction owner) {
        this(HostMenuAction.getTable(owner), -1);
    }

    private KickPlayerAction(final TableScreen table, final int playerId) {
        this.table = table;
        this.playerId = playerId;
    }

    public final void run() {
        // -1 marks the instance that builds the list; any other value is a player already chosen
        // from it.
        if (this.playerId != -1) {
            GameCanvas.closeMenu();
            ItemManager.getInstance().kickPlayer(this.table.roomId, this.table.tableNo, this.playerId);
            return;
        }
        Vector buttons = new Vector();
        for (int i = 0; i < this.table.players.length; ++i) {
            Crop player = this.table.players[i];
            // Skips empty seats, seats whose id is -1 and the local player, so the own player
            // never appears in the list.
            if (player != null && player.id != -1 && player.id != MainMidlet.m_myPlayerInfo.id) {
                buttons.addElement(new Button(player.name, new KickPlayerAction(this.table, player.id)));
            }
        }
        // With no one else seated, a message is shown instead of an empty menu.
        if (buttons.isEmpty()) {
            GameCanvas.showMessage("Chưa có người chơi trong bàn");
        } else {
            GameCanvas.menu.show(buttons, 0);
        }
    }
}
