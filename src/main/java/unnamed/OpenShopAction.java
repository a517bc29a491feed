package unnamed;

/** This action is fired when the user clicks the button that opens the shop
 */
final class OpenShopAction implements Action
{

  OpenShopAction(final MainMenu parent)
  {
  }

  public final void run()
  {
    // Always opens shop page 3, whatever menu the button sits in.
    ItemManager.getInstance().openShop(3);
  }
}
