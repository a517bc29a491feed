package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ShopListAction implements Action {

   private final GameScreen owner;


   ShopListAction(GameScreen owner) {
      this.owner = owner;
   }

   /**
    * Lists every pot item with its quantity in brackets. With none, it offers to go to the shop
    * instead.
    */
   public final void run() {
      Vector menuItems = new Vector();
      int size = ItemCatalog.getInstance().potItems.size();

      // The loop index lives on the owner so the item buttons can use it.
      for(GameScreen.resetLoopIndex(this.owner, 0); GameScreen.getLoopIndex(this.owner) < size; GameScreen.nextLoopIndex(this.owner)) {
         SpecialStack item = (SpecialStack)ItemCatalog.getInstance().potItems.elementAt(GameScreen.getLoopIndex(this.owner));
         menuItems.addElement(new SpecialItemButton(this, (new StringBuffer()).append(item.description).append("(").append(item.quantity).append(")").toString(), new UseSpecialItemAction(this, item), item));
      }

      if(menuItems.size() > 0) {
         // The menu sits 65 pixels above the bottom and its rows are one pot icon frame tall.
         GameCanvas.menu.showAt(menuItems, main.GameCanvas.halfWidth, GameCanvas.screenHeight - 65, Assets.instance.potIcons.frameHeight);
      } else {
         GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new SpecialShopRedirectAction(this));
      }
   }

   static GameScreen getOwner(ShopListAction action) {
      return action.owner;
   }
}
