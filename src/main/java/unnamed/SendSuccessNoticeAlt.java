/*
 * Action that shows a notice saying the message was sent. Its constructor argument is ignored.
 */
package unnamed;

import main.GameCanvas;

final class SendSuccessNoticeAlt implements Action {
    SendSuccessNoticeAlt(final LoginScreen loginScreen1) {
        
    }
    
    @Override
	public final void run() {
        GameCanvas.showMessage("Gửi tin nhắn thành công");
    }
}
