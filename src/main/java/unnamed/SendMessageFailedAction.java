/*
 * Shows a message that sending the text message failed; the action holds no state.
 */
package unnamed;

import main.GameCanvas;

final class SendMessageFailedAction implements Action {
    SendMessageFailedAction(BuyViaSmsAction buyViaSmsAction) {
    }

    public final void run() {
        GameCanvas.showMessage("Gửi tin nhắn thất bại");
    }
}
