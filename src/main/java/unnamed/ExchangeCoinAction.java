/*
 * Checks the coin amount typed into the panel's first slot and, when it is valid, asks for
 * confirmation so that ConfirmExchangeAction can carry out the exchange with that amount.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class ExchangeCoinAction implements Action {

   private final ExchangeCoinPanel panel;


   ExchangeCoinAction(ExchangeCoinPanel panel) {
      this.panel = panel;
   }

   public final void run() {
      if(ExchangeCoinPanel.getSlots(this.panel)[0].getText() != null && !ExchangeCoinPanel.getSlots(this.panel)[0].getText().trim().equals("")) {
         int cost;
         try {
            // Non-numeric text such as "abc" throws and gets its own message; "0" or "-5" parse
            // but are rejected as not above zero.
            if((cost = Integer.parseInt(ExchangeCoinPanel.getSlots(this.panel)[0].getText())) <= 0) {
               GameCanvas.showMessage("Số Xu cần đổi phải lớn hơn 0");
               return;
            }
         } catch (Throwable error) {
            GameCanvas.showMessage("Số Xu không hợp lệ");
            return;
         }

         // currency[1] is the balance checked against, so an amount exactly equal to it passes.
         if(MainMidlet.m_myPlayerInfo.currency[1] < cost) {
            GameCanvas.showMessage("Không thế đổi quá số Xu bạn đang có");
            return;
         }

         GameCanvas.showConfirm("Bạn thực sự muốn chuyển đổi  ", new ConfirmExchangeAction(this, cost));
         return;
      }

      GameCanvas.showMessage("Nhập số Xu cần đổi");
   }

   static ExchangeCoinPanel getInput(ExchangeCoinAction action) {
      return action.panel;
   }
}
