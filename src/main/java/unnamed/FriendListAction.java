package unnamed;

/**
 * "Bạn bè": asks the server for the friend list; FishPondScreen.showFriends shows it.
 */
final class FriendListAction implements Action {
    public final void run() {
        // Sends the request only; the list appears when the reply arrives.
        ItemManager.getInstance().requestFriends();
    }
}
