package unnamed;

/**
 * "Đóng tab": closes the conversation shown in the messages screen.
 */
final class CloseTabAction implements Action {
   private final TabMenuAction owner;

   CloseTabAction(final TabMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      // The menu closes first; closeTab leaves the screen if no tab remains.
      main.GameCanvas.closeMenu();
      TabMenuAction.owner(this.owner).closeTab();
   }
}
