/*
 * Counterpart of the accept action: marks the selected chat's id as not accepted in ItemManager,
 * closes the menu, clears and resets that chat, and hides the ChatManager when index 0 was
 * selected.
 */
package unnamed;

import main.GameCanvas;

final class DeclineFriendRequestAction implements Action {
   private final ChatManager owner;

   DeclineFriendRequestAction(final ChatManager owner) {
      this.owner = owner;
   }

   public final void run() {
      // A chat must exist at the selected index, since its id is read directly.
      ChatLog chat = this.owner.getChat(this.owner.selectedIndex);
      ItemManager.getInstance().setAccepted(chat.id, false);
      GameCanvas.closeMenu();
      if (this.owner.selectedIndex == 0) {
         ChatLog current;
         if ((current = this.owner.getChat(this.owner.selectedIndex)) != null) {
            current.lines.removeAllElements();
            this.owner.resetChat(current);
         }

         this.owner.hide();
      } else {
         ChatLog current;
         if ((current = this.owner.getChat(this.owner.selectedIndex)) != null) {
            current.lines.removeAllElements();
            this.owner.resetChat(current);
         }
      }

   }
}
