package unnamed;

import main.GameCanvas;

/**
 * Joins a locked table with the password typed in the dialog.
 */
final class PasswordSubmitAction implements Action {
   private final PasswordAction owner;
   private final ItemEntry entry;

   PasswordSubmitAction(final PasswordAction owner, final ItemEntry entry) {
      this.owner = owner;
      this.entry = entry;
   }

   public final void run() {
      GameCanvas.showWaiting("Xin chờ");
      // Sends the table's item id, the entry code and the text now in the shared dialog.
      ItemManager.getInstance().joinTable(PasswordAction.owner(this.owner).itemId, this.entry.code, GameCanvas.dialog.getText());
   }
}
