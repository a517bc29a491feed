/*
 * Asks whether to go to the forum; the confirm box's action receives this object rather than the
 * menu.
 */
package unnamed;

import main.GameCanvas;

final class ForumConfirmAction implements Action {
    private final MainMenu owner;

    ForumConfirmAction(MainMenu screen) {
        this.owner = screen;
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn chuyển đến diễn đàn không?", new OpenForumAction(this));
    }

    /**
     * Gives code that holds only this action, such as the OpenForumAction built in run, the menu
     * it came from.
     */
    static MainMenu getOwner(ForumConfirmAction action) {
        return action.owner;
    }
}
