package unnamed;

import java.util.Vector;

/** Triggers when the feed button is pressed
 *  Shows the food in the player's inventory that is available for feeding
 */
final class FeedFishAction implements Action
{
  private final FishPondScreen game;

  /** Constructor
   */
  FeedFishAction(FishPondScreen game)
  {
    this.game = game;
  }

  /** Checks for a hungry fish, then either takes the entered amount of food
   *  or displays a menu full of food items (if any)
   */
  public final void run()
  {
    // The loop index lives on the pond screen and is shared with the later food loop, so both
    // reset it first.
    FishPondScreen.resetLoopIndex(this.game, 0);
    while (FishPondScreen.getLoopIndex(this.game) < this.game.slots.length)
    {
      if (this.game.slots[FishPondScreen.getLoopIndex(this.game)] != null && this.game.slots[FishPondScreen.getLoopIndex(this.game)].fish != null)
      {
        if (this.game.slots[FishPondScreen.getLoopIndex(this.game)].fish != null)
        {
          if (this.game.slots[FishPondScreen.getLoopIndex(this.game)].fish.isReady())
          {
            break;
          }
          else if (FishPondScreen.getLoopIndex(this.game) == this.game.slots.length - 1)
          {
            // The message shows only when the last slot is reached without finding a hungry fish.
            main.GameCanvas.showMessage("Không có cá đói");
            return;
          }
        }
      }
      else if (FishPondScreen.getLoopIndex(this.game) == this.game.slots.length - 1)
      {
        main.GameCanvas.showMessage("Không có cá đói");
        return;
      }
      FishPondScreen.nextLoopIndex(this.game);
    }

    if (FishPondScreen.isNumberInputOpen(this.game))
    {
      // The amount must be from 1 up to the maximum, or a message shows and input stays open.
      if (FishPondScreen.getInputNumber(this.game) > FishPondScreen.getMaxNumber(this.game) || FishPondScreen.getInputNumber(this.game) <= 0)
      {
        main.GameCanvas.showMessage((new StringBuffer()).append("Số lượng thức ăn phải từ 1 đến ").append(FishPondScreen.getMaxNumber(this.game)).toString());
        return;
      }

      FishPondScreen.setNumberInputOpen(this.game, false);
      FishPondScreen.setMaxFish(this.game, FishPondScreen.getInputNumber(this.game));
      return;
    }
    else
    {
      Vector v;
      v = new Vector();
      int size = ItemStore.getInstance().foodItems.size();

      FishPondScreen.resetLoopIndex(this.game, 0);
      while (FishPondScreen.getLoopIndex(this.game) < size)
      {
        FishIcon i;
        // Only food with an id below 3 is listed (3 and 4 are baits), labelled with its name and count.
        if ((i = (FishIcon)ItemStore.getInstance().foodItems.elementAt(FishPondScreen.getLoopIndex(this.game))).id < 3)
        {
          v.addElement(new FishMenuItem(this, (new StringBuffer()).append(i.name).append("(").append(i.quantity).append(")").toString(), new FindFishAction(this, i), i));
        }
        FishPondScreen.nextLoopIndex(this.game);
      }

      if (v.size() > 0)
      {
        main.GameCanvas.menu.show(v, main.GameCanvas.halfWidth, main.GameCanvas.screenHeight - 65, ImageCache.instance.img2Icon.frameWidth);
      }
      else
      {
        // With no usable food, the message points the player to the shop.
        main.GameCanvas.showMessage("Vui lòng mua tại cửa hàng", new FinishAction(this));
      }
    }
  }

  /** Gives the helper actions access to the pond screen
   */
  static FishPondScreen getGame(FeedFishAction action)
  {
    return action.game;
  }
}
