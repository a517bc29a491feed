package unnamed;

/**
 * "Tin nhắn" in a table menu, "Chat" in the messages: opens the chat line, whose text goes to
 * the table chat or to the player of the shown tab.
 */
final class SendMessageAction implements Action {
    private final StringCallback listener;

    SendMessageAction(final StringCallback listener) {
        this.listener = listener;
    }

    /**
     * Closes the menu first so the chat line takes the input; the listener receives the sent text.
     */
    public final void run() {
        main.GameCanvas.closeMenu();
        SessionManager.getInstance().open(this.listener);
    }
}
