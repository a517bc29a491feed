/*
 * Exits the owning Layout and opens the fish pond screen's inventory menu. It then selects the tab
 * one past the layout's selectedIndex, e.g. 0 selects tab 1.
 */
package unnamed;

final class ReloadAfterSendAction implements Action {
    private final Layout owner;

    ReloadAfterSendAction(Layout planterScreen) {
        this.owner = planterScreen;
    }

    public final void run() {
        this.owner.onExit();
        FishPondScreen.getInstance().showInventoryMenu();
        InventoryScreen.getInstance().selectTab(this.owner.selectedIndex + 1);
    }
}
