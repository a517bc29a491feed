/*
 * Lists every special item as a button labelled name(quantity) that runs UseSpecialItemAction;
 * when there are none it shows a confirm whose action is OpenShopTabAction with 6.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ShopListAction implements Action {

   private final FishPondScreen owner;


   ShopListAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      int size = ItemStore.getInstance().specialItems.size();

      // The index lives on the pond screen and is reset here before use, the same counter
      // ItemListAction uses.
      for(FishPondScreen.resetLoopIndex(this.owner, 0); FishPondScreen.getLoopIndex(this.owner) < size; FishPondScreen.nextLoopIndex(this.owner)) {
         Gift item = (Gift)ItemStore.getInstance().specialItems.elementAt(FishPondScreen.getLoopIndex(this.owner));
         menuItems.addElement(new ItemButton((new StringBuffer()).append(item.name).append("(").append(item.quantity).append(")").toString(), new UseSpecialItemAction(this, item), item));
      }

      if(menuItems.size() > 0) {
         // The menu is centred horizontally 65 above the bottom, passing img1Icon's frame height
         // where the bait list passes img2Icon's.
         GameCanvas.menu.show(menuItems, main.GameCanvas.halfWidth, GameCanvas.screenHeight - 65, ImageCache.instance.img1Icon.frameHeight);
      } else {
         GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new OpenShopTabAction(this.owner, 6));
      }
   }

   static FishPondScreen getOwner(ShopListAction action) {
      return action.owner;
   }
}
