package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Gender choice "Nam" / "Nữ" for a form field of the password screen. Nothing opens it in this
 * client: the password screen has no gender field.
 */
final class TabScreen implements Action {
   private final PasswordChangeScreen screen;

   TabScreen(PasswordChangeScreen screen) {
      this.screen = screen;
   }

   /**
    * The menu opens on "Nam"; each choice holds this action and reaches the password screen
    * through getPasswordScreen.
    */
   public final void run() {
      Vector buttons = new Vector();
      buttons.addElement(new Button("Nam", new MaleTabAction(this)));
      buttons.addElement(new Button("Nữ", new FemaleTabAction(this)));
      GameCanvas.menu.show(buttons, 0);
   }

   static PasswordChangeScreen getPasswordScreen(TabScreen tabScreen) {
      return tabScreen.screen;
   }
}
