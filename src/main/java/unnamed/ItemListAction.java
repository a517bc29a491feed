package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ItemListAction implements Action {

   private final GameScreen owner;


   ItemListAction(GameScreen owner) {
      this.owner = owner;
   }

   /**
    * Lists only the food items with id 3 or 4, each with its quantity in brackets.
    */
   public final void run() {
      Vector menuItems = new Vector();
      int itemCount = ItemCatalog.getInstance().foodItems.size();

      for(GameScreen.resetLoopIndex(this.owner, 0); GameScreen.getLoopIndex(this.owner) < itemCount; GameScreen.nextLoopIndex(this.owner)) {
         FoodStack item;
         // Items with other ids are skipped.
         if((item = (FoodStack)ItemCatalog.getInstance().foodItems.elementAt(GameScreen.getLoopIndex(this.owner))).id == 3 || item.id == 4) {
            menuItems.addElement(new FoodItemButton(this, (new StringBuffer()).append(item.description).append("(").append(item.quantity).append(")").toString(), new UseFoodAction(this, item), item));
         }
      }

      // If none of the food items have id 3 or 4, this offers to go to the shop rather than
      // showing an empty menu.
      if(menuItems.size() > 0) {
         GameCanvas.menu.showAt(menuItems, main.GameCanvas.halfWidth, GameCanvas.screenHeight - 65, Assets.instance.foodIcons.frameHeight);
      } else {
         GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new FoodShopRedirectAction(this));
      }
   }

   static GameScreen getOwner(ItemListAction action) {
      return action.owner;
   }
}
