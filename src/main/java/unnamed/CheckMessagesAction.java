/*
 * Opens the chat on the message tab when messages are queued and resets the pond screen's unread
 * count; otherwise it reports that none arrived.
 */
package unnamed;

final class CheckMessagesAction implements Action {
	CheckMessagesAction(final Action owner) {
	}

	@Override
	public final void run() {
		if (ChatManager.getInstance().messages.size() > 0) {
			ChatManager.getInstance().show(main.GameCanvas.messageTab);
			FishPondScreen.getInstance();
			FishPondScreen.messageCount = 0;
		} else
			main.GameCanvas.showMessage("Không có tin nhắn đến");
	}
}
