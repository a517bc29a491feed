package unnamed;

/**
 * Receives what the socket reads: each message but the key frame, and the end of the connection.
 */
public interface MessageHandler {
	void onMessage(Message message);

	/**
	 * Called when a connection could not be made, as opposed to onDisconnected.
	 */
	void onConnectFailed();

	void onDisconnected();
}
