/*
 * Asks whether to open the page for updating to a new version. OpenWebsiteAction handles the
 * answer.
 */
package unnamed;

import main.GameCanvas;

final class UpdateConfirmCommand implements Action {

    private final LoginScreen owner;

    UpdateConfirmCommand(final LoginScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        GameCanvas.showConfirm("Bạn có muốn chuyển đến trang cập nhật phiên bản mới không ?", new OpenWebsiteAction(this));
    }
}
