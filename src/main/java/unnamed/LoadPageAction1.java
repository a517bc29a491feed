/*
 * Action that shows a waiting message and asks ItemManager to load page 1.
 */
package unnamed;

import main.GameCanvas;

final class LoadPageAction1 implements Action {
   LoadPageAction1(final GameMenuAction gameMenuAction) {
   }

   public final void run() {
      GameCanvas.showWaiting("Xin chờ");
      ItemManager.getInstance().loadPage(1);
   }
}
