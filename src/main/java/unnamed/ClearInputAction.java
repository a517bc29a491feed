/*
 * Passes key code 8 to the chat input, then closes the chat once its text has become empty.
 */
package unnamed;

final class ClearInputAction implements Action {

   private final SessionManager sessionManager;


   ClearInputAction(SessionManager sessionManager) {
      this.sessionManager = sessionManager;
   }

   public final void run() {
      this.sessionManager.chatInput.handleKey(8);
      if(this.sessionManager.chatInput.getText().equals("")) {
         this.sessionManager.chatOpen = false;
      }

   }
}
