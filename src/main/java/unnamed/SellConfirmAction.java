package unnamed;

import main.GameCanvas;

final class SellConfirmAction implements Action {

   private final OptionsMenu owner;


   SellConfirmAction(OptionsMenu owner) {
      this.owner = owner;
   }

   /**
    * Opens the sell list from the options menu's screen, then closes the dialog.
    */
   public final void run() {
      FishPondScreen.callShowSellList(OptionsMenu.getScreen(this.owner));
      GameCanvas.closeDialog();
   }
}
