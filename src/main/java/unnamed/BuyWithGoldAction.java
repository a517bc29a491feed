/*
 * Buys quantity of an item with Gold, which is slot 0 of the player's currency and of the item's
 * params prices. A non-positive quantity is rejected first, then a balance below params[0] times
 * quantity. Only when both pass is buy sent with currency index 0 and Layout's trade state reset.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class BuyWithGoldAction implements Action {
   private final short quantity;
   private final Mail item;

   BuyWithGoldAction(FishPondScreen screen, short quantity, Mail item) {
      this.quantity = quantity;
      this.item = item;
   }

   public final void run() {
      if(this.quantity <= 0) {
         main.GameCanvas.showMessage("Số lượng mua phải lớn hơn 0");
      } else if(MainMidlet.m_myPlayerInfo.currency[0] < this.item.params[0] * this.quantity) {
         main.GameCanvas.showMessage("Không đủ tiền");
         // On short funds the quantity goes back to 1, but the dialog stays open.
         Layout.getInstance().quantity = 1;
      } else {
         ItemManager.getInstance().buy(((Mail)this.item).itemType, this.item.id, this.quantity, 0);
         main.GameCanvas.closeDialog();
         Layout.getInstance().detailMode = false;
         Layout.getInstance().confirmed = false;
         Layout.getInstance().quantity = 1;
      }
   }
}
