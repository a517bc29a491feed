/*
 * Action that accepts the chat selected in its ChatManager: it marks that chat's id as accepted in
 * ItemManager, closes the menu, clears and resets the chat, and hides the manager when the first
 * chat was selected.
 */
package unnamed;

import main.GameCanvas;

final class ConfirmSaleAction implements Action {
   private final ChatManager owner;

   ConfirmSaleAction(final ChatManager owner) {
      this.owner = owner;
   }

   public final void run() {
      ChatLog chat;
      // Does nothing when no chat exists at the selected index.
      if ((chat = this.owner.getChat(this.owner.selectedIndex)) == null) {
         return;
      } else {
         ItemManager.getInstance().setAccepted(chat.id, true);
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
}
