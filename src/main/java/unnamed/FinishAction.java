package unnamed;

import main.GameCanvas;

final class FinishAction implements Action {
   private final FeedFishAction action;

   FinishAction(FeedFishAction action) {
      this.action = action;
   }

   public final void run() {
      Layout.getInstance().state = 3;
      FeedFishAction.getGame(this.action).refreshView();
      GameCanvas.closeDialog();
   }
}
