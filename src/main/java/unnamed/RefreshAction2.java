/*
 * Only calls the exchange coin panel's onExit.
 */
package unnamed;

final class RefreshAction2 implements Action {

   private final ExchangeCoinPanel panel;


   RefreshAction2(ExchangeCoinPanel panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.onExit();
   }
}
