package unnamed;

/**
 * Holds the handler of the game being played; Config hands it every frame it does not read
 * itself. A game's install() puts its own handler here.
 */
public final class ServerMessageHandler {
	private static ServerMessageHandler instance = new ServerMessageHandler();
	/**
	 * Starts as a PacketHandler3. Each game's install() replaces it, so it holds the handler
	 * installed last.
	 */
	public PacketHandler3 nextHandler = new PacketHandler3();

	public static ServerMessageHandler getInstance() {
		return instance;
	}
}
