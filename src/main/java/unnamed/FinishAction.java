/*
 * Sets the shared Layout selection to 3, then opens the market menu of the feeding action's game
 * and closes the current dialog.
 */
package unnamed;

import main.GameCanvas;

final class FinishAction implements Action {
   private final FeedFishAction action;

   FinishAction(FeedFishAction action) {
      this.action = action;
   }

   public final void run() {
      Layout.getInstance().selectedIndex = 3;
      FeedFishAction.getGame(this.action).showMarketMenu();
      GameCanvas.closeDialog();
   }
}
