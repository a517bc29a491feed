/*
 * Closes the open dialog, then buys quest help only if the player's second currency covers the
 * amount held by the owning QuestHelpAction, and leaves the screen.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class BuyAction implements Action {
    private final QuestHelpAction owner;

    BuyAction(QuestHelpAction questHelp) {
        this.owner = questHelp;
    }

    public final void run() {
        main.GameCanvas.closeDialog();
        // A balance equal to the amount is enough; only a smaller one shows the shortage message
        // and stops.
        if (MainMidlet.m_myPlayerInfo.currency[1] < QuestHelpAction.getAmount(this.owner)) {
            GameCanvas.showMessage("Không đủ tiền");
            return;
        }

        ItemManager.getInstance().questHelp();
        ParentScreen.getInstance().onExit();
    }
}
