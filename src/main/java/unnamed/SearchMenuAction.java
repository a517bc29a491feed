package unnamed;

/**
 * "Tìm bạn bè": opens the search dialog over the pond.
 */
final class SearchMenuAction implements Action {
    /**
     * Keeps no state; the dialog is the shared FriendSearchScreen.
     */
    public final void run() {
        FriendSearchScreen.getInstance().onEnter();
    }
}
