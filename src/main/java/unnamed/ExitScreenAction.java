/*
 * Puts ItemManager back into mode 0, then closes the open dialog.
 */
package unnamed;

import main.GameCanvas;

final class ExitScreenAction implements Action {
   ExitScreenAction(FishPondScreen screen) {
   }

   public final void run() {
      ItemManager.getInstance().setMode(0);
      main.GameCanvas.closeDialog();
   }
}
