package unnamed;

final class DismissMenuAction implements Action {
   private final FriendSearchScreen menu;

   DismissMenuAction(FriendSearchScreen menu) {
      this.menu = menu;
   }

   /**
    * Closes the owning search screen.
    */
   public final void run() {
      this.menu.onExit();
   }
}
