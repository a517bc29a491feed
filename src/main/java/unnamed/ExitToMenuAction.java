package unnamed;

/** Triggers when the exit button is pressed. Resets the page, shows the market menu
 *  and shows the screen again
 */
final class ExitToMenuAction implements Action
{
  private final FishPondScreen game;

  ExitToMenuAction(FishPondScreen game)
  {
    this.game = game;
  }

  public final void run()
  {
    // The page is reset before the market menu is shown, so it opens on its first page.
    Layout.getInstance().selectedIndex = 0;
    game.showMarketMenu();
    main.GameCanvas.refresh();
  }
}
