package unnamed;

import main.GameCanvas;

/**
 * "Cái" in the fish gender choice: the fish is bought as a female (item type 8, the type of the
 * first inventory tab); "Đực" is SelectMaleAction (type 0). Both go on to the quantity step.
 */
final class SelectFemaleAction implements Action {
   private final Mail item;

   SelectFemaleAction(FishPondScreen screen, Mail item) {
      this.item = item;
   }

   /**
    * Sets the type on the shared item itself, so it stays 8 until another choice changes it.
    */
   public final void run() {
      Layout.getInstance().detailMode = true;
      this.item.itemType = 8;
      Layout.getInstance().confirmed = true;
      GameCanvas.closeDialog();
   }
}
