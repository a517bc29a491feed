/*
 * Action that shows a notice saying that sending the message failed. The constructor argument is
 * ignored.
 */
package unnamed;

import main.GameCanvas;

final class SendFailedNotice implements Action {
    SendFailedNotice(final LoginScreen loginScreen) {
        
    }
    
    @Override
	public final void run() {
        GameCanvas.showMessage("Gửi tin nhắn thất bại");
    }
}
