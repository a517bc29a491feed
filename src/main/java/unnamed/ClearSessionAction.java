package unnamed;

import main.GameCanvas;

final class ClearSessionAction implements Action {

   private final ReleaseAction owner;


   ClearSessionAction(ReleaseAction owner) {
      this.owner = owner;
   }

   /**
    * Sets the game state's status to 0, reloads the options screen, then closes the dialog.
    */
   public final void run() {
      Layout.getInstance().selectedIndex = 0;
      ReleaseAction.getScreen(this.owner).showMarketMenu();
      GameCanvas.closeDialog();
   }
}
