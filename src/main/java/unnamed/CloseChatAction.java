/*
 * Closes the open menu, then hides the screen that TabMenuAction.owner returns for the owning menu
 * action.
 */
package unnamed;

/**
 * "Đóng": leaves the messages screen.
 */
final class CloseChatAction implements Action {
   private final TabMenuAction owner;

   CloseChatAction(final TabMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      main.GameCanvas.closeMenu();
      TabMenuAction.owner(this.owner).hide();
   }
}
