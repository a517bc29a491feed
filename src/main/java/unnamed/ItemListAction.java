/*
 * Lists only the food items with id 3 or 4 as buttons labelled name(quantity) that run
 * UseBaitAction; when none exist it shows a confirm whose action is OpenShopTabAction with 3.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ItemListAction implements Action {

   private final FishPondScreen owner;


   ItemListAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      int itemCount = ItemStore.getInstance().foodItems.size();

      // The loop index is stored on the pond screen through its accessors, the same counter
      // ShopListAction resets and uses.
      for(FishPondScreen.resetLoopIndex(this.owner, 0); FishPondScreen.getLoopIndex(this.owner) < itemCount; FishPondScreen.nextLoopIndex(this.owner)) {
         FishIcon item;
         if((item = (FishIcon)ItemStore.getInstance().foodItems.elementAt(FishPondScreen.getLoopIndex(this.owner))).id == 3 || item.id == 4) {
            menuItems.addElement(new ItemButton((new StringBuffer()).append(item.name).append("(").append(item.quantity).append(")").toString(), new UseBaitAction(this, item), item));
         }
      }

      if(menuItems.size() > 0) {
         // The menu is centred horizontally 65 above the bottom, with img2Icon's frame height
         // passed for its layout.
         GameCanvas.menu.show(menuItems, main.GameCanvas.halfWidth, GameCanvas.screenHeight - 65, ImageCache.instance.img2Icon.frameHeight);
      } else {
         GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new OpenShopTabAction(this.owner, 3));
      }
   }

   static FishPondScreen getOwner(ItemListAction action) {
      return action.owner;
   }
}
