/*
 * Resets the shared Layout selection to the first entry, shows the market menu of the options
 * menu's screen, then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class ClearSessionAction implements Action {

   private final OptionsMenu owner;


   ClearSessionAction(OptionsMenu owner) {
      this.owner = owner;
   }

   public final void run() {
      Layout.getInstance().selectedIndex = 0;
      OptionsMenu.getScreen(this.owner).showMarketMenu();
      GameCanvas.closeDialog();
   }
}
