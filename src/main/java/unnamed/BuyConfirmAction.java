package unnamed;

import main.GameCanvas;

final class BuyConfirmAction implements Action {

   private final OptionsMenu owner;


   BuyConfirmAction(OptionsMenu owner) {
      this.owner = owner;
   }

   /**
    * Closes the dialog, then opens the friend list from the options menu's screen.
    */
   public final void run() {
      GameCanvas.closeDialog();
      FishPondScreen.callShowFriendList(OptionsMenu.getScreen(this.owner));
   }
}
