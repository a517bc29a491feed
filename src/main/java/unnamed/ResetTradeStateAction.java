package unnamed;

import main.GameCanvas;

final class ResetTradeStateAction implements Action {
   ResetTradeStateAction(FishPondScreen screen) {
   }

   /**
    * Closes the screen and clears both trade flags, returning the layout to state 1.
    */
   public final void run() {
      main.GameCanvas.closeDialog();
      Layout.getInstance().confirmed = false;
      Layout.getInstance().detailMode = false;
      Layout.getInstance().quantity = 1;
   }
}
