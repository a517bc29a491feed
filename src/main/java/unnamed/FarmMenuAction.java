package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class FarmMenuAction implements Action {

   private final GameScreen owner;


   FarmMenuAction(GameScreen owner) {
      this.owner = owner;
   }

   /**
    * Builds the menu shown while visiting another pond: steal fish, feed, collect money and go
    * home.
    */
   public final void run() {
      Vector menuItems = new Vector();
      menuItems.addElement(new Button("Câu trộm", new StealFishAction(this)));
      menuItems.addElement(new Button("Cho ăn", new FeedFishAction(this)));
      menuItems.addElement(new Button("Lượm tiền", new VisitCollectMoneyAction(this)));
      menuItems.addElement(new Button("Về nhà", new GoHomeAction(this)));
      GameCanvas.menu.show(menuItems, 1);
   }

   static GameScreen getOwner(FarmMenuAction action) {
      return action.owner;
   }
}
