package unnamed;

import main.GameCanvas;

final class BuyConfirmAction implements Action {

   private final ReleaseAction owner;


   BuyConfirmAction(ReleaseAction owner) {
      this.owner = owner;
   }

   /**
    * Opens the friend list from the options menu's screen, then closes the dialog.
    */
   public final void run() {
      FishPondScreen.callShowFriendList(ReleaseAction.getScreen(this.owner));
      GameCanvas.closeDialog();
   }
}
