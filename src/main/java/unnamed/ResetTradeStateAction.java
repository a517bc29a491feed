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
      Layout.getInstance().trading = false;
      Layout.getInstance().confirming = false;
      Layout.getInstance().state = 1;
   }
}
