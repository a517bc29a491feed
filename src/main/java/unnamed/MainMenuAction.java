/*
 * Action that builds a four-entry menu (update, find a table, messages, other games), each button
 * wired to an action that holds this one, and shows it through GameCanvas.menu.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class MainMenuAction implements Action {
   private final ItemScreen owner;

   MainMenuAction(final ItemScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      menuItems.addElement(new Button("Cập nhật", new WaitThenRequestAction(this)));
      menuItems.addElement(new Button("Tìm bàn chơi", new SendRequestAction(this)));
      menuItems.addElement(new Button("Tin nhắn", new CheckMessagesAction(this)));
      menuItems.addElement(new Button("Game khác", new GameMenuAction(this)));
      GameCanvas.menu.show(menuItems, 0);
   }

   /**
    * Lets those nested actions reach the ItemScreen.
    */
   static ItemScreen owner(final MainMenuAction action) {
      return action.owner;
   }
}
