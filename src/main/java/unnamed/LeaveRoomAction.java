/*
 * Leaves the lobby's room, then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class LeaveRoomAction
implements Action {
    private final LobbyScreen lobby;

    LeaveRoomAction(LobbyScreen lobby) {
        this.lobby = lobby;
    }

    public final void run() {
        this.lobby.leaveRoom();
        main.GameCanvas.closeDialog();
    }
}
