package unnamed;

/** Fired when the action to release the currently selected fish is triggered
 */
final class ReleaseFishAction implements Action
{
  private final Fish2 fish;
  private final FishPondScreen game;

  ReleaseFishAction(FishPondScreen game, Fish2 fish)
  {
    this.game = game;
    this.fish = fish;
  }

  public final void run()
  {
    // The release request passes the fish id with a fixed code of 8.
    ItemManager.getInstance().releaseFish(fish.id, (short)8);
    // Both flags are set so the menu state rebuilds and repaints after the release.
    main.GameCanvas.menu.refreshNeeded = true;
    main.GameCanvas.menu.dirty = true;
    FishPondScreen.setSelectAll(game, false);
  }
}
