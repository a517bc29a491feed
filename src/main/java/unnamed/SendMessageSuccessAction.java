/*
 * Shows a message that the text message was sent; the action holds no state.
 */
package unnamed;

import main.GameCanvas;

final class SendMessageSuccessAction implements Action {
    SendMessageSuccessAction(BuyViaSmsAction buyViaSmsAction) {
    }

    public final void run() {
        GameCanvas.showMessage("Gửi tin nhắn thành công");
    }
}
