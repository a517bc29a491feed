package unnamed;

import main.GameCanvas;

final class ConfirmGiftAction implements Action {
   private final Mail item;

   ConfirmGiftAction(FishPondScreen screen, Mail item) {
      this.item = item;
   }

   /**
    * Sets both trade flags and itemType 0 on the shown item before closing the screen.
    */
   public final void run() {
      Layout.getInstance().confirming = true;
      ((Mail)this.item).itemType = 0;
      Layout.getInstance().trading = true;
      main.GameCanvas.closeDialog();
   }
}
