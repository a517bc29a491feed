package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * "Lai cá" in the breeding list: sends the marked female (tab 0) and male (tab 1) to be bred. It
 * uses up one breeding potion (item type 4, id 6, row 5 of shop tab 4); without one it offers the
 * shop there. The reply is FishPondScreen.breedFish.
 */
final class ShopScreen implements Action {
   private final FishListScreen popup;

   ShopScreen(FishListScreen popup) {
      this.popup = popup;
   }

   public final void run() {
      // -1 means nothing is marked in that tab. Both fish are needed before the potion is checked
      // or anything is sent.
      if(this.popup.selectedMark == -1 || this.popup.selectedSlot == -1) {
         GameCanvas.showMessage("Bạn cần chọn một cá cái và một cá đực");
         return;
      }

      Vector potions = ItemStore.getInstance().fertilizerItems;
      boolean hasPotion = false;
      // Only id 6 counts as the potion; its quantity is not checked here.
      for(int i = 0; i < potions.size(); ++i) {
         if(((ListItem)potions.elementAt(i)).id == 6) {
            hasPotion = true;
            break;
         }
      }

      if(!hasPotion) {
         // Without a potion nothing is sent; the confirm leads to the shop.
         GameCanvas.showConfirm("Bạn chưa có thuốc lai cá, mời bạn vào cửa hàng để mua", new ResetToStateFiveCommand(this));
         return;
      }

      GameCanvas.showWaiting("Xin chờ");
      ItemManager.getInstance().breed(this.popup.selectedMark, this.popup.selectedSlot);
   }

   static FishListScreen getPopup(ShopScreen action) {
      return action.popup;
   }
}
