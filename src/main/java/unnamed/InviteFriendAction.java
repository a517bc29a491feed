package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Invites a friend to this table.
 */
final class InviteFriendAction
implements Action {
    private final TableScreen table;
    /** The friend this menu entry invites; null for "Mời bạn chơi", which lists the friends. */
    private final Crop friend;

    InviteFriendAction(TableScreen table) {
        this(table, null);
    }

    private InviteFriendAction(TableScreen table, Crop friend) {
        this.table = table;
        this.friend = friend;
    }

    public final void run() {
        if (this.friend != null) {
            GameCanvas.closeMenu();
            // roomId and tableNo are passed as ints here.
            ItemManager.getInstance().inviteFriend((int)this.table.roomId, (int)this.table.tableNo, friend.id);
            return;
        }
        // The friends of the list "Bạn bè"; not yet loaded, it is asked for (it opens over the table).
        Vector friends = ItemStore.getInstance().friends;
        if (friends.size() > 0) {
            Vector buttons = new Vector();
            for (int i = 0; i < friends.size(); ++i) {
                Crop friend = (Crop)friends.elementAt(i);
                buttons.addElement(new Button(friend.name, new InviteFriendAction(this.table, friend)));
            }
            GameCanvas.menu.show(buttons, 0);
        } else {
            ItemManager.getInstance().requestFriends();
        }
    }
}
