package unnamed;

import main.GameCanvas;

final class ResetTradeStateAction implements Action {
   ResetTradeStateAction(FishPondScreen screen) {
   }

   /**
    * Closes the dialog and clears both trade flags, returning the quantity to 1.
    */
   public final void run() {
      main.GameCanvas.closeDialog();
      Layout.getInstance().confirmed = false;
      Layout.getInstance().detailMode = false;
      Layout.getInstance().quantity = 1;
   }
}
