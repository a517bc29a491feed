/*
 * Same flow as the Gold purchase, but priced and paid in Xu, slot 1 of currency and params. A
 * non-positive quantity or a balance below params[1] times quantity only shows a message.
 * Otherwise buy is sent with currency index 1, the dialog closes and Layout resets.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class BuyWithXuAction implements Action {
   private final short quantity;
   private final Mail item;

   BuyWithXuAction(FishPondScreen screen, short quantity, Mail item) {
      this.quantity = quantity;
      this.item = item;
   }

   public final void run() {
      if(this.quantity <= 0) {
         main.GameCanvas.showMessage("Số lượng mua phải lớn hơn 0");
      } else if(MainMidlet.m_myPlayerInfo.currency[1] < this.item.params[1] * this.quantity) {
         main.GameCanvas.showMessage("Không đủ tiền");
      } else {
         ItemManager.getInstance().buy(((Mail)this.item).itemType, this.item.id, this.quantity, 1);
         main.GameCanvas.closeDialog();
         Layout.getInstance().detailMode = false;
         Layout.getInstance().confirmed = false;
         Layout.getInstance().quantity = 1;
      }
   }
}
