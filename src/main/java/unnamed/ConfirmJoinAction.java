/*
 * Joins the game mode selected in the controller's list if the player's stat 0 covers the mode's
 * value; otherwise it shows a shortage message.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class ConfirmJoinAction
implements Action {
    private final ModeController controller;

    ConfirmJoinAction(ModeController controller) {
        this.controller = controller;
    }

    public final void run() {
        main.GameCanvas.showWaiting("Xin chờ");
        // Reads the item at the controller's selected index, which must point into the list from
        // getItems.
        AnimatedFishSlot data = (AnimatedFishSlot)ModeController.getItems(this.controller).elementAt(this.controller.selected);
        if (MainMidlet.m_myPlayerInfo.getStat(0) < data.value) {
            GameCanvas.showMessage("Bạn không đủ tiền cược để chơi game này ");
        } else {
            ItemManager.getInstance().enterGame((byte)data.id);
        }
    }
}
