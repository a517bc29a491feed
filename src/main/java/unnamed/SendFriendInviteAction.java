/*
 * Sends a friend invite for the stored player id through ItemManager, then shows a message naming
 * that player.
 */
package unnamed;

import main.GameCanvas;

final class SendFriendInviteAction implements Action {
    private final int playerId;
    private final String playerName;

    SendFriendInviteAction(AddFriendAction action, int playerId, String playerName) {
        this.playerId = playerId;
        this.playerName = playerName;
    }

    public final void run() {
        ItemManager.getInstance().sendInvite(this.playerId);
        GameCanvas.showMessage("Đã gửi lời mời kết bạn đến " + this.playerName);
    }
}
