package unnamed;

import main.GameCanvas;

final class OpenSessionAction implements Action {
   private final GemPurchaseAction owner;

   OpenSessionAction(final GemPurchaseAction owner) {
      this.owner = owner;
   }

   public final void run() {
      // Sets the shared Layout's tab before reloading the owner's screen.
      Layout.getInstance().selectedIndex = 6;
      GemPurchaseAction.getScreen(this.owner).reload();
      GameCanvas.closeMenu();
   }
}
