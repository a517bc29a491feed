package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class VisitFriendAction implements Action {
   private final FishPondScreen screen;

   VisitFriendAction(FishPondScreen screen) {
      this.screen = screen;
   }

   /**
    * Selecting yourself does nothing. When nothing is selected, an error is shown instead.
    */
   public final void perform() {
      Crop friend;
      if((friend = (Crop)LoadingIndicator.getInstance().getSelected()) != null) {
         if(friend.id != MainMidlet.m_myPlayerInfo.id) {
            LoadingIndicator.getInstance().hide();
            GameCanvas.showMessage("Xin chờ");
            ItemManager.getInstance().visitFriend(friend.id);
            // The visitor and the target are stored for when the server answers the visit request.
            GameCanvas.fishPond.visitorCard = friend;
            GameCanvas.fishPond.visitTarget = FishPondScreen.getFunctionCommand(this.screen);
            System.gc();
         }
      } else {
         GameCanvas.showError("Không có bạn bè");
      }
   }
}
