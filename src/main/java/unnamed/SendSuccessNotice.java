/*
 * Action that shows a notice saying the message was sent. The constructor argument is ignored.
 */
package unnamed;

import main.GameCanvas;

final class SendSuccessNotice implements Action {
    SendSuccessNotice(final LoginScreen loginScreen) {
        
    }
    
    @Override
	public final void run() {
        GameCanvas.showMessage("Gửi tin nhắn thành công");
    }
}
