package unnamed;

import main.GameCanvas;

final class SellConfirmAction implements Action {

   private final OptionsMenu owner;


   SellConfirmAction(OptionsMenu owner) {
      this.owner = owner;
   }

   /**
    * Closes the dialog, then opens the sell list from the options menu's screen.
    */
   public final void run() {
      GameCanvas.closeDialog();
      FishPondScreen.callShowSellList(OptionsMenu.getScreen(this.owner));
   }
}
