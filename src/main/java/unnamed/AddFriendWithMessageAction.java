/*
 * Sends a friend request from the Crop that ButtonGroup.getSelected returns for the panel's owner,
 * naming the stored recipient, message and extras, then stores friendStatus under
 * "addFriendStatus" and on that Crop.
 */
package unnamed;

final class AddFriendWithMessageAction implements Action {
   private final String name;
   private final String message;
   private final String extraText;
   private final int extraValue;
   private final int friendStatus;
   private final FriendPanel panel;

   AddFriendWithMessageAction(FriendPanel panel, String name, String message, String extraText, int extraValue, int friendStatus) {
      this.panel = panel;
      this.name = name;
      this.message = message;
      this.extraText = extraText;
      this.extraValue = extraValue;
      this.friendStatus = friendStatus;
   }

   public final void run() {
      ItemManager.getInstance().addFriend(((Crop)ButtonGroup.getSelected(FriendPanel.getOwner(this.panel))).name, this.name, this.message, this.extraText, this.extraValue);
      RandomUtil.saveInt("addFriendStatus", this.friendStatus);
      ((Crop)ButtonGroup.getSelected(FriendPanel.getOwner(this.panel))).friendStatus = this.friendStatus;
      // Refreshing comes last, so the owner redraws with the Crop's new friendStatus already set.
      FriendPanel.getOwner(this.panel).refresh();
   }
}
