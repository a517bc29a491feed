/*
 * Action for joining the selected table: an entry that needs a password opens the password dialog
 * with a submit action holding the entry; otherwise it shows a waiting message and calls
 * ItemManager.joinTable with the owner's itemId and the entry code.
 */
package unnamed;

import main.GameCanvas;

final class PasswordAction implements Action {
   private final ItemScreen owner;

   PasswordAction(final ItemScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      ItemEntry entry;
      if ((entry = (ItemEntry)ItemScreen.getInstance().getSelected()).needsPassword) {
         PasswordSubmitAction submitAction = new PasswordSubmitAction(this, entry);
         GameCanvas.dialog.show("Mật khẩu", submitAction, 0);
         GameCanvas.currentDialog = GameCanvas.dialog;
      } else {
         GameCanvas.showWaiting("Xin chờ");
         ItemManager.getInstance().joinTable(this.owner.itemId, entry.code, "");
      }
   }

   static ItemScreen owner(final PasswordAction action) {
      return action.owner;
   }
}
