/*
 * Prepares feeding with a chosen food. It walks the pond slots to the first fish whose isReady()
 * is true, using the game's shared loop index as the cursor and leaving that index on the fish it
 * finds. It then puts a Fish object in each empty entry among the first min(quantity, maxFish) of
 * fishMarkers and stores the food's id in Fish2.itemId2.
 */
package unnamed;

import main.GameCanvas;

final class FindFishAction implements Action {
   private final FeedFishAction action;
   private final FishIcon icon;

   FindFishAction(FeedFishAction action, FishIcon icon) {
      this.action = action;
      this.icon = icon;
   }

   public final void run() {
      FishPondScreen.resetLoopIndex(FeedFishAction.getGame(this.action), 0);

      // look for the first hungry fish
      while(FishPondScreen.getLoopIndex(FeedFishAction.getGame(this.action)) < FeedFishAction.getGame(this.action).slots.length) {
         if(FeedFishAction.getGame(this.action).slots[FishPondScreen.getLoopIndex(FeedFishAction.getGame(this.action))] != null && FeedFishAction.getGame(this.action).slots[FishPondScreen.getLoopIndex(FeedFishAction.getGame(this.action))].fish != null) {
            if(FeedFishAction.getGame(this.action).slots[FishPondScreen.getLoopIndex(FeedFishAction.getGame(this.action))].fish != null) {
               if(FeedFishAction.getGame(this.action).slots[FishPondScreen.getLoopIndex(FeedFishAction.getGame(this.action))].fish.isReady()) {
                  break;
               }

               // If the last slot is reached without a ready fish, the message is shown and the
               // method returns before any marker is set. This happens whether that slot is empty
               // or holds a fish that is not ready. With zero slots the loop never runs and no
               // message appears.
               if(FishPondScreen.getLoopIndex(FeedFishAction.getGame(this.action)) == FeedFishAction.getGame(this.action).slots.length - 1) {
                  GameCanvas.showMessage("Không có cá đói");
                  return;
               }
            }
         } else if(FishPondScreen.getLoopIndex(FeedFishAction.getGame(this.action)) == FeedFishAction.getGame(this.action).slots.length - 1) {
            GameCanvas.showMessage("Không có cá đói");
            return;
         }

         FishPondScreen.nextLoopIndex(FeedFishAction.getGame(this.action));
      }

      int i;
      // For example, with maxFish 5, a quantity of 3 fills entries 0 to 2 and a quantity of 7
      // fills entries 0 to 4.
      if(this.icon.quantity < FishPondScreen.getMaxFish(FeedFishAction.getGame(this.action))) {
         for(i = 0; i < this.icon.quantity; ++i) {
            if(FishPondScreen.fishMarkers[i] == null) {
               FishPondScreen.fishMarkers[i] = new Fish();
            }
         }
      } else {
         for(i = 0; i < FishPondScreen.getMaxFish(FeedFishAction.getGame(this.action)); ++i) {
            if(FishPondScreen.fishMarkers[i] == null) {
               FishPondScreen.fishMarkers[i] = new Fish();
            }
         }
      }

      // the food's id (itemId is the item type, 5 for every food)
      Fish2.itemId2 = this.icon.id;
   }
}
