package unnamed;

import main.GameCanvas;

final class CloseOnlyAction implements Action {
   CloseOnlyAction(FishPondScreen screen) {
   }

   /**
    * Closes the dialog and clears only detailMode. confirmed keeps its value.
    */
   public final void run() {
      main.GameCanvas.closeDialog();
      Layout.getInstance().detailMode = false;
   }
}
