/*
 * Sets the item's itemType to 0, turns on both Layout detailMode and confirmed, then closes the
 * dialog.
 */
package unnamed;

import main.GameCanvas;

final class SelectMaleAction implements Action {
   private final Mail item;

   SelectMaleAction(FishPondScreen screen, Mail item) {
      this.item = item;
   }

   public final void run() {
      Layout.getInstance().detailMode = true;
      ((Mail)this.item).itemType = 0;
      Layout.getInstance().confirmed = true;
      main.GameCanvas.closeDialog();
   }
}
