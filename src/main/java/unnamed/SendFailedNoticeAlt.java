/*
 * Action that shows a notice saying that sending the message failed. Its constructor argument is
 * ignored.
 */
package unnamed;

import main.GameCanvas;

final class SendFailedNoticeAlt implements Action {
    SendFailedNoticeAlt(final LoginScreen loginScreen1) {
        
    }
    
    @Override
	public final void run() {
        GameCanvas.showMessage("Gửi tin nhắn thất bại");
    }
}
