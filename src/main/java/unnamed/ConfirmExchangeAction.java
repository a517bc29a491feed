package unnamed;

import main.GameCanvas;

/**
 * "Có" on the exchange confirm: sends the Xu amount to be changed into Gold and closes the panel.
 * The server answers with the Xu paid and the Gold got (ItemManager.S_EXCHANGED), which the card shows.
 */
final class ConfirmExchangeAction implements Action {
   private final ExchangeCoinAction action;
   private final int xu;

   ConfirmExchangeAction(ExchangeCoinAction action, int xu) {
      this.action = action;
      this.xu = xu;
   }

   public final void run() {
      // The confirm closes before the request is sent; the input panel is closed last.
      GameCanvas.closeDialog();
      ItemManager.getInstance().exchangeXu(this.xu);
      ExchangeCoinAction.getInput(this.action).onExit();
   }
}
