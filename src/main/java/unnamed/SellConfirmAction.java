package unnamed;

import main.GameCanvas;

final class SellConfirmAction implements Action {

   private final ReleaseAction owner;


   SellConfirmAction(ReleaseAction owner) {
      this.owner = owner;
   }

   /**
    * Opens the sell list from the options menu's screen, then closes the dialog.
    */
   public final void run() {
      FishPondScreen.callShowSellList(ReleaseAction.getScreen(this.owner));
      GameCanvas.closeDialog();
   }
}
