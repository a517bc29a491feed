package unnamed;

import main.GameCanvas;

final class RefreshFriendListAction implements Action {
   RefreshFriendListAction(FishPondScreen screen) {
   }

   /**
    * The chat user is added only when a friend is selected. The message count is reset either way.
    */
   public final void run() {
      LoadingIndicator.getInstance().hide();
      ChatManager.getInstance();
      Crop friend;
      if((friend = (Crop)LoadingIndicator.getInstance().getSelected()) != null) {
         ChatManager.getInstance().addUser(friend.id, friend.name);
         ChatManager.getInstance().setView(GameCanvas.chatView);
      }

      FishPondScreen.messageCount = 0;
   }
}
