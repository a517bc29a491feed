/*
 * Action that shows a waiting message and asks ItemManager to load page 3.
 */
package unnamed;

import main.GameCanvas;

final class LoadPageAction3 implements Action {
   LoadPageAction3(final GameMenuAction gameMenuAction) {
   }

   public final void run() {
      GameCanvas.showWaiting("Xin chờ");
      ItemManager.getInstance().loadPage(3);
   }
}
