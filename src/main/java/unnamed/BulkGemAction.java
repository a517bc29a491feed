/*
 * Opens a menu with a single bulk gem-merge entry running AttachGemAction, which gets the pond
 * screen back through the static getOwner.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class BulkGemAction implements Action {

   private final FishPondScreen owner;


   BulkGemAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      menuItems.addElement(new Button("Hợp ngọc Hàng loạt", new AttachGemAction(this)));
      GameCanvas.menu.show(menuItems, 0);
   }

   static FishPondScreen getOwner(BulkGemAction action) {
      return action.owner;
   }
}
