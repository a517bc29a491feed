package unnamed;

import main.GameCanvas;

/**
 * "Cập nhật" in the room list: asks for the rooms of the same game again.
 */
final class UpdateGameAction implements Action {

    /**
     * The owner is not kept; the request only needs the gameId held by ModeController.
     */
    UpdateGameAction(final ShowMainMenuAction owner) {
    }

    public final void run() {
        GameCanvas.showWaiting("Xin chờ");
        ItemManager.getInstance().loadPage(ModeController.getInstance().gameId);
    }
}
