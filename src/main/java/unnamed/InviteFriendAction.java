package unnamed;

import main.GameCanvas;

/**
 * Invites a friend to this table.
 */
final class InviteFriendAction
implements Action {
    private final TableScreen table;

    InviteFriendAction(TableScreen table) {
        this.table = table;
    }

    public final void run() {
        if (ParentScreen.getInstance().count() > 0) {
            // Only the first entry is invited.
            Crop friend = (Crop)ParentScreen.getInstance().getFirst();
            // roomId and tableNo are passed as ints here.
            ItemManager.getInstance().inviteFriend((int)this.table.roomId, (int)this.table.tableNo, friend.id);
        } else {
            GameCanvas.showMessage("Không có bạn bè");
        }
    }
}
