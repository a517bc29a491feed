/*
 * Action whose run exits the application through LoginScreen.exitApp.
 */
package unnamed;

final class ExitAppAction implements Action {
   private final ExitConfirmCommand owner;

   ExitAppAction(final ExitConfirmCommand owner) {
      this.owner = owner;
   }

   public final void run() {
      LoginScreen.exitApp();
   }
}
