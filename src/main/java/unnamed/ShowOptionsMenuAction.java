/*
 * Opens a two-button menu for a pond item. Both button actions receive this action, and getOwner
 * lets them reach the FishPondScreen it was built with.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ShowOptionsMenuAction implements Action {
   private final FishPondScreen owner;

   ShowOptionsMenuAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector buttons = new Vector();
      buttons.addElement(new Button("Xóa bỏ", new ViewSelectedItemAction(this)));
      buttons.addElement(new Button("Gia hạn", new ExtendFarmAction(this)));
      main.GameCanvas.menu.show(buttons, 0);
   }

   static FishPondScreen getOwner(ShowOptionsMenuAction action) {
      return action.owner;
   }
}
