package unnamed;

import main.GameCanvas;

final class BuyConfirmAction implements Action {

   private final OptionsMenu owner;


   BuyConfirmAction(OptionsMenu owner) {
      this.owner = owner;
   }

   /**
    * Opens the friend list from the options menu's screen, then closes the dialog.
    */
   public final void run() {
      FishPondScreen.callShowFriendList(OptionsMenu.getScreen(this.owner));
      GameCanvas.closeDialog();
   }
}
