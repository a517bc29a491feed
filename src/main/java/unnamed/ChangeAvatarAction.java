/*
 * Swaps the local player's avatar for the chosen icon item and keeps the category 7 store counts
 * and the server in step. It then repaints the player card at the Graphics and position saved by
 * the last paintCard and closes the dialog.
 */
package unnamed;

import main.GameCanvas;
import main.MainMidlet;

final class ChangeAvatarAction implements Action {
   private final ListItem item;

   ChangeAvatarAction(FishPondScreen screen, ListItem item) {
      this.item = item;
   }

   public final void run() {
      // Runs before iconId is overwritten so that the old icon goes back into the store.
      ItemStore.getInstance().addItem(7, MainMidlet.m_myPlayerInfo.iconId, 1);
      MainMidlet.m_myPlayerInfo.iconId = ((ItemCard)item).id;
      ItemStore.getInstance().consumeItem(7, ((ItemCard)item).id, 1);
      ItemManager.getInstance().changeAvatar(((Crop)MainMidlet.m_myPlayerInfo).name, MainMidlet.m_myPlayerInfo.iconId);
      MainMidlet.m_myPlayerInfo.paintCard(MainMidlet.m_myPlayerInfo.graphics, MainMidlet.m_myPlayerInfo.posX, MainMidlet.m_myPlayerInfo.posY);
      main.GameCanvas.closeDialog();
   }
}
