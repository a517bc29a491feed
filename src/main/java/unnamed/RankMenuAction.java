/*
 * Builds a new three-button pop-up each time it runs; the befriend and visit actions are given the
 * pond screen, and Đóng gets a no-op action.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * "Menu" in the ranking list: befriend or visit the selected player.
 */
final class RankMenuAction implements Action {
   private final FishPondScreen owner;

   RankMenuAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector buttons = new Vector();
      buttons.addElement(new Button("Kết bạn", new AddFriendAction2(this.owner)));
      buttons.addElement(new Button("Thăm ao", new VisitFriendAction(this.owner)));
      buttons.addElement(new Button("Đóng", new NoOpAction(this.owner)));
      GameCanvas.menu.show(buttons, 0);
   }
}
