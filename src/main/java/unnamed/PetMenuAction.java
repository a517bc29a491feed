/*
 * Builds a five-entry pond menu for the fish list, gem merging, decorating, collecting money and
 * cleaning the tank. Entries whose actions take this object rather than the screen reach the pond
 * screen through getOwner.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class PetMenuAction implements Action {

   private final FishPondScreen owner;


   PetMenuAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      menuItems.addElement(new Button("Cá", new FishListAction(this.owner)));
      menuItems.addElement(new Button("Hợp ngọc", new GemMergeAction(this)));
      menuItems.addElement(new Button("Trang trí", new DecorateAction(this)));
      menuItems.addElement(new Button("Lượm tiền", new CollectMoneyAction(this.owner)));
      menuItems.addElement(new Button("Vệ sinh bể", new CleanTankAction(this)));
      GameCanvas.menu.show(menuItems, 1);
   }

   static FishPondScreen getOwner(PetMenuAction action) {
      return action.owner;
   }
}
