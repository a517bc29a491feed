/*
 * Hands the chat text to the registered chat listener, then clears and closes the chat; with no
 * listener nothing changes, not even the send time.
 */
package unnamed;

final class MessageSendAction implements Action {

   private final SessionManager sessionManager;


   MessageSendAction(SessionManager sessionManager) {
      this.sessionManager = sessionManager;
   }

   public final void run() {
      long now;
      // Allow at most one message every two seconds
      if((now = System.currentTimeMillis()) - this.sessionManager.lastSendTime < 2000L) {
         return;
      }

      if(this.sessionManager.chatListener != null) {
         this.sessionManager.chatListener.accept(this.sessionManager.chatInput.getText());
         this.sessionManager.chatInput.setText("");
         this.sessionManager.chatOpen = false;
         // The time is stored only after a real send, so a blocked attempt does not extend the
         // wait.
         this.sessionManager.lastSendTime = now;
      }

   }
}
