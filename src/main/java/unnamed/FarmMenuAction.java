/*
 * Builds a four-entry pond menu of steal, feed, collect money and go home. The steal entry gets
 * this action so it can reach the screen through getOwner; the other three take the screen
 * directly.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class FarmMenuAction implements Action {

   private final FishPondScreen owner;


   FarmMenuAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      menuItems.addElement(new Button("Câu trộm", new StealFishAction(this)));
      menuItems.addElement(new Button("Cho ăn", new FeedFishAction(this.owner)));
      menuItems.addElement(new Button("Lượm tiền", new CollectMoneyAction(this.owner)));
      menuItems.addElement(new Button("Về nhà", new ResetScreenAction(this.owner)));
      GameCanvas.menu.show(menuItems, 1);
   }

   static FishPondScreen getOwner(FarmMenuAction action) {
      return action.owner;
   }
}
