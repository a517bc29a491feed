package unnamed;

import main.GameCanvas;

/**
 * Sets the layout mode and screen, resets the owner, then goes back.
 */
final class ReadyAndLeaveAction
implements Action {
    private final BuyMedicineAction owner;

    ReadyAndLeaveAction(BuyMedicineAction owner) {
        this.owner = owner;
    }

    public final void run() {
        Layout.getInstance().mode = 6;
        Layout.getInstance().screen = 4;
        BuyMedicineAction.getOwner(this.owner).reset();
        main.GameCanvas.closeDialog();
    }
}
