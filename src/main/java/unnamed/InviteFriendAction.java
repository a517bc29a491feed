package unnamed;

import main.GameCanvas;

final class InviteFriendAction implements Action {
    private final MainMenu owner;

    InviteFriendAction(MainMenu screen) {
        this.owner = screen;
    }

    /**
     * Confirms before moving to the forum from the main menu.
     */
    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn chuyển đến diễn đàn không?", new ConfirmForumFromMenuAction(this));
    }

    /**
     * Accessor that lets the confirm action reach the menu.
     */
    static MainMenu getOwner(InviteFriendAction action) {
        return action.owner;
    }
}
