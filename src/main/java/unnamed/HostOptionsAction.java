/*
 * Opens a shorter, three-entry table menu with message, add friend and leave; the add-friend
 * button is the table's shared one.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class HostOptionsAction
implements Action {
    private final TableScreen table;

    HostOptionsAction(TableScreen table) {
        this.table = table;
    }

    public final void run() {
        Vector<Button> cmds = new Vector<Button>();
        Button hostOptions = new Button("Rời sàn", new LeaveTableAction(this.table));
        cmds.addElement(new Button("Tin nhắn", new SendMessageAction(this.table)));
        cmds.addElement(this.table.addFriendCommand);
        cmds.addElement(hostOptions);
        GameCanvas.menu.show(cmds, 0);
    }

    /**
     * Accessor returning the table this menu was built for.
     */
    static TableScreen getTable(HostOptionsAction action) {
        return action.table;
    }
}
