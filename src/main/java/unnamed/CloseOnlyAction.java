package unnamed;

import main.GameCanvas;

final class CloseOnlyAction implements Action {
   CloseOnlyAction(FishPondScreen screen) {
   }

   /**
    * Closes the screen and clears only the confirming flag. trading keeps its value.
    */
   public final void run() {
      main.GameCanvas.closeDialog();
      Layout.getInstance().detailMode = false;
   }
}
