/*
 * Action that shows a message saying the text message was sent successfully.
 */
package unnamed;

import main.GameCanvas;

final class SendSuccessAction implements Action {
   SendSuccessAction(final SendSmsAction sendSmsAction) {
   }

   public final void run() {
      GameCanvas.showMessage("Gửi tin nhắn thành công");
   }
}
