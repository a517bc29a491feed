/*
 * Builds a menu of friend invites for the others seated at the table. Each seat that is filled,
 * not the local player and not id -1 gets a button whose SendFriendInviteAction holds that
 * player's id and name. With no such seat, a message is shown instead of an empty menu.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

final class AddFriendAction
implements Action {
    private final TableScreen table;

    AddFriendAction(TableScreen table) {
        this.table = table;
    }

    public final void run() {
        Vector<Button> buttons = new Vector<Button>();
        for (int i = 0; i < this.table.players.length; ++i) {
            if (this.table.players[i] == null || this.table.players[i].id == MainMidlet.m_myPlayerInfo.id || this.table.players[i].id == -1) continue;
            int id = this.table.players[i].id;
            Crop player = (Crop)this.table.players[i];
            String name = player.name;
            buttons.addElement(new Button(name, new SendFriendInviteAction(this, id, name)));
        }
        if (buttons.isEmpty()) {
            GameCanvas.showMessage("Chưa có người chơi trong bàn");
        } else {
            GameCanvas.menu.show(buttons, 0);
        }
    }
}
