/*
 * Closes ParentScreen and, if it still has a current entry, adds that player to ChatManager and
 * shows the chat tab. The pond screen's messageCount resets to 0 either way.
 */
package unnamed;

import main.GameCanvas;

final class RefreshFriendListAction implements Action {
   RefreshFriendListAction(FishPondScreen screen) {
   }

   public final void run() {
      ParentScreen.getInstance().onExit();
      ChatManager.getInstance();
      Crop friend;
      if((friend = (Crop)ParentScreen.getInstance().getCurrentItem()) != null) {
         ChatManager.getInstance().addUser(friend.id, friend.name);
         ChatManager.getInstance().show(GameCanvas.chatTab);
      }

      FishPondScreen.messageCount = 0;
   }
}
