/*
 * Reads the search form and sends a friend search. Fields 1 and 2 are trimmed and parsed as the
 * lower and upper bound, each 0 when blank. Field 0 is the name, rejected when it equals the local
 * player's name ignoring case.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class SearchFriendAction implements Action {
   private final FriendSearchScreen popupWindow;

   SearchFriendAction(FriendSearchScreen popupWindow) {
      this.popupWindow = popupWindow;
   }

   public final void run() {
      String text = FriendSearchScreen.getItems(this.popupWindow)[1].getText().trim();
      int minValue = 0;
      if(text.compareTo("") != 0) {
         // Text that is not a whole number makes Integer.parseInt throw NumberFormatException.
         minValue = Integer.parseInt(text);
      }

      text = FriendSearchScreen.getItems(this.popupWindow)[2].getText().trim();
      int maxValue = 0;
      if(text.compareTo("") != 0) {
         maxValue = Integer.parseInt(text);
      }

      text = FriendSearchScreen.getItems(this.popupWindow)[0].getText().toLowerCase();
      if(text.compareTo(((Crop)MainMidlet.m_myPlayerInfo).name.toLowerCase()) == 0) {
         main.GameCanvas.showMessage("Tên tìm kiếm không hợp lệ");
      } else {
         // the dialog closes first, so the results the server sends are not covered again
         this.popupWindow.onExit();
         // The name goes out as typed, neither trimmed nor lowercased.
         ItemManager.getInstance().searchFriend(this.popupWindow.selectedIndex, FriendSearchScreen.getItems(this.popupWindow)[0].getText(), minValue, maxValue, 0);
      }
   }
}
