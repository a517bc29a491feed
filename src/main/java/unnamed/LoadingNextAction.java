/*
 * Shows a wait message, calls loadNext(0) on ItemManager, then rebuilds the pond screen menus for
 * the popup's owner.
 */
package unnamed;

import main.GameCanvas;

final class LoadingNextAction implements Action {
   private final MainMenu popup;

   LoadingNextAction(MainMenu popup) {
      this.popup = popup;
   }

   public final void run() {
      GameCanvas.showMessage("Xin chờ");
      ItemManager.getInstance().loadNext(0);
      FishPondScreen.initMenus(MainMenu.getOwner(this.popup));
   }
}
