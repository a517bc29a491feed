/*
 * Visits the entry currently selected in ParentScreen. Selecting oneself does nothing. Otherwise
 * the list closes, a wait message shows, the visit request goes out, and the pond screen keeps the
 * friend as visitorCard and takes this screen's function command. With no selection, a message is
 * shown.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class VisitFriendAction implements Action {
   private final FishPondScreen screen;

   VisitFriendAction(FishPondScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      Crop friend;
      if((friend = (Crop)ParentScreen.getInstance().getCurrentItem()) != null) {
         if(friend.id != MainMidlet.m_myPlayerInfo.id) {
            ParentScreen.getInstance().onExit();
            GameCanvas.showMessage("Xin chờ");
            ItemManager.getInstance().visitFriend(friend.id);
            main.GameCanvas.pondScreen.visitorCard = friend;
            main.GameCanvas.pondScreen.rightCommand = FishPondScreen.getFunctionCommand(this.screen);
            System.gc();
         }
      } else {
         main.GameCanvas.showMessage("Không có bạn bè");
      }
   }
}
