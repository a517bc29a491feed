package unnamed;

import main.GameCanvas;

/**
 * Opens the shop on one tab: 3 food, 4 medicine, 6 gems. The shop redirects of the pond use it
 * when the player lacks the item.
 */
final class OpenShopTabAction implements Action {
   private final FishPondScreen screen;
   private final int tab;

   OpenShopTabAction(final FishPondScreen screen, final int tab) {
      this.screen = screen;
      this.tab = tab;
   }

   public final void run() {
      // Sets the shared Layout's tab before opening the shop.
      Layout.getInstance().selectedIndex = this.tab;
      this.screen.showMarketMenu();
      // The menu that offered this entry is closed only after the shop is shown.
      GameCanvas.closeMenu();
   }
}
