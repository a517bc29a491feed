/*
 * Action that shows a menu with a close-tab entry, only when the ChatManager holds more than one
 * message, and a close entry; owner lets those entries reach the manager.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class TabMenuAction implements Action {
   private final ChatManager owner;

   TabMenuAction(final ChatManager owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      if (this.owner.messages.size() > 1) {
         menuItems.addElement(new Button("Đóng tab", new CloseTabAction(this)));
      }

      menuItems.addElement(new Button("Đóng", new CloseChatAction(this)));
      GameCanvas.menu.show(menuItems, 0);
   }

   static ChatManager owner(final TabMenuAction action) {
      return action.owner;
   }
}
