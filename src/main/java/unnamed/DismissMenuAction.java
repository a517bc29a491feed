package unnamed;

final class DismissMenuAction implements Action {
   private final BaseScreen menu;

   DismissMenuAction(BaseScreen menu) {
      this.menu = menu;
   }

   /**
    * Closes the owning screen (search, inventory, breeding list).
    */
   public final void run() {
      this.menu.onExit();
   }
}
