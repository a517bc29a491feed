/*
 * Action that shows a waiting message and asks ItemManager to load page 2.
 */
package unnamed;

import main.GameCanvas;

final class LoadPageAction2 implements Action {
   LoadPageAction2(final GameMenuAction gameMenuAction) {
   }

   public final void run() {
      GameCanvas.showWaiting("Xin chờ");
      ItemManager.getInstance().loadPage(2);
   }
}
