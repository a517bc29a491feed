package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * "Gửi tặng bạn bè". From the inventory it opens the gift dialog for the selected item. From the
 * friend list it puts the selected friend's name in the dialog and opens the inventory, where the
 * item is chosen.
 */
final class SendFriendAction implements Action {
   /** Item type of each inventory tab, in the order FishPondScreen.showInventoryMenu gives them. */
   private static final int[] TAB_TYPES = new int[]{8, 0, 3, 2, 5, 4, 7, 6};
   private final FriendMenuAction menu;

   SendFriendAction(FriendMenuAction menu) {
      this.menu = menu;
   }

   public final void run() {
      InventoryScreen inventory = InventoryScreen.getInstance();
      FriendPanel panel = FriendPanel.getInstance();
      // Outside the inventory, this run only carries the friend's name over. The gift dialog opens
      // on a later run from the inventory.
      if(FriendMenuAction.getWorld(this.menu) != inventory) {
         Crop friend = (Crop)ParentScreen.getInstance().getCurrentItem();
         ParentScreen.getInstance().onExit();
         if(friend != null) {
            // With nothing selected, the name field keeps its old text.
            FriendPanel.getItems(panel)[0].setText(friend.name);
         }

         FishPondScreen.getInstance().showInventoryMenu();
         GameCanvas.showMessage("Chọn vật phẩm cần tặng rồi chọn Menu");
         return;
      }

      Vector list = inventory.tabs[inventory.tabIndex];
      // An empty tab, or a selection past its end, shows a message instead of the dialog.
      if(inventory.selectedIndex >= list.size()) {
         GameCanvas.showMessage("Không có vật phẩm");
         return;
      }

      ListItem item = (ListItem)list.elementAt(inventory.selectedIndex);
      // A tab past the table gets type -1. Example: tab 1 gives type 0, a male fish.
      panel.itemType = inventory.tabIndex < TAB_TYPES.length ? TAB_TYPES[inventory.tabIndex] : -1;
      panel.itemId = item.id;
      panel.valueText = item.name;
      // The dialog shows a gender row for fish only: type 0 male, type 8 female.
      panel.genderCode = panel.itemType;
      panel.onEnter();
   }
}
