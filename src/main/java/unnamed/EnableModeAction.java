package unnamed;

/** Turns on input mode to allow the user to choose how much food to give
 */
final class EnableModeAction implements Action
{
  private final FishPondScreen game;

  /** Constructor
   */
  EnableModeAction(FishPondScreen game)
  {
    this.game = game;
  }

  /** Performs the switch
   */
  public final void run()
  {
    // Opens number entry; FeedFishAction then reads the amount.
    FishPondScreen.setNumberInputOpen(this.game, true);
  }
}
