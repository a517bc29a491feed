/*
 * Opens the host's table menu with seven buttons: bet, password, kick, message, add friend, invite
 * and leave. The first three actions receive this object and reach the table through getTable; the
 * rest take the table or reuse its shared buttons. The list opens with index 0 selected.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Host menu: bet, password, kick, message, add friend, invite and leave.
 */
final class HostMenuAction
implements Action {
    private final TableScreen table;

    HostMenuAction(TableScreen table) {
        this.table = table;
    }

    public final void run() {
        Vector<Button> cmds = new Vector<Button>();
        cmds.addElement(new Button("Đặt cược", new SetBetAction(this)));
        cmds.addElement(new Button("Đặt mật khẩu", new SetPasswordAction(this)));
        cmds.addElement(new Button("Kick", new KickPlayerAction(this)));
        cmds.addElement(new Button("Tin nhắn", new SendMessageAction(this.table)));
        cmds.addElement(this.table.addFriendCommand);
        cmds.addElement(this.table.inviteCommand);
        cmds.addElement(new Button("Rời sàn", new LeaveTableAction(this.table)));
        GameCanvas.menu.show(cmds, 0);
    }

    /**
     * Accessor used by the actions that hold this object instead of the table.
     */
    static TableScreen getTable(HostMenuAction action) {
        return action.table;
    }
}
