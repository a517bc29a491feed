package unnamed;

/** Triggers when the sale button is pressed
 *  Marks the selected fish and requests its sale
 */
final class SellFishAction implements Action
{
  private final FishPondScreen game;

  /** Constructor
   */
  SellFishAction(FishPondScreen game)
  {
    this.game = game;
  }

  /** Performs the sale
   *  If there is no fish, show an error
   *  If the fish is grown, not hungry and not sick, it is sold
   *  Otherwise a message tells why it cannot be sold
   */
  public final void run()
  {
    if (game.slots[game.selectedIndex].fish != null)
    {
      // A fish is refused if sick, hungry or not grown (age above 0 or state -52), in that order
      // of message.
      if (game.slots[game.selectedIndex].fish.age > 0 || game.slots[game.selectedIndex].fish.state == -52 || game.slots[game.selectedIndex].fish.isReady() || game.slots[game.selectedIndex].fish.isSick())
      {
        if (game.slots[game.selectedIndex].fish.isSick())
        {
          main.GameCanvas.showMessage("Cá bệnh, không bán được");
          return;
        }
        else if (game.slots[game.selectedIndex].fish.isReady())
        {
          main.GameCanvas.showMessage("Cá đói, không bán được");
          return;
        }
        else if (game.slots[game.selectedIndex].fish.age > 0 || game.slots[game.selectedIndex].fish.state == -52)
        {
          main.GameCanvas.showMessage("Cá chưa trưởng thành, không bán được");
          return;
        }
      }
      else
      {
        // Marks the fish before the sale request is sent for its slot.
        game.slots[game.selectedIndex].fish.eating = true;
        ItemManager.getInstance().sellFish(game.slots[game.selectedIndex].fish.slot);
        return;
      }
    }
    else
    {
      main.GameCanvas.showMessage("Đã hết");
      return;
    }
  }
}
