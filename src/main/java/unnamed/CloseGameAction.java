/*
 * Only closes the current dialog; the options menu passed in is ignored.
 */
package unnamed;

import main.GameCanvas;

final class CloseGameAction implements Action {

   CloseGameAction(OptionsMenu owner) {}

   public final void run() {
      GameCanvas.closeDialog();
   }
}
