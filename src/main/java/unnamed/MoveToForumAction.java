/*
 * Shows a confirmation asking whether to go to the forum; confirming runs an OpenForumAction built
 * from this action.
 */
package unnamed;

import main.GameCanvas;

final class MoveToForumAction implements Action {
    private final LoginScreen owner;

    MoveToForumAction(LoginScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn chuyển đến diễn đàn không?", new OpenForumAction(this));
    }
}
