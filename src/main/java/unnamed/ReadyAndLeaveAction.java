package unnamed;

import main.GameCanvas;

/**
 * Opens the shop on the medicine (tab 4, row 6), then closes the message.
 */
final class ReadyAndLeaveAction
implements Action {
    private final BuyMedicineAction owner;

    ReadyAndLeaveAction(BuyMedicineAction owner) {
        this.owner = owner;
    }

    public final void run() {
        Layout.getInstance().itemIndex = 6;
        Layout.getInstance().selectedIndex = 4;
        BuyMedicineAction.getGame(this.owner).showMarketMenu();
        main.GameCanvas.closeDialog();
    }
}
