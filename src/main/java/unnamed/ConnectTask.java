package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Opens the socket, hands its streams to the client and starts the reader and sender threads.
 * A connection that can't be opened reaches the listener as onConnectFailed.
 */
final class ConnectTask implements Runnable {
	private final SocketClient client;
	private final String url;

	ConnectTask(final SocketClient client, final String url) {
		this.client = client;
		this.url = url;
	}

	/**
	 * Connector.open can block, so the connect runs as its own task.
	 */
	public final void run() {
		try {
			final SocketConnection socket = SocketClient.setSocket(this.client,
					(SocketConnection) Connector.open(this.url));
			// The streams are set before connected is raised, and both before the threads start,
			// so the threads find them ready.
			this.client.input = new DataInputStream(socket.openInputStream());
			SocketClient.setOutput(this.client, new DataOutputStream(socket.openOutputStream()));
			// Starts the timing of the connection from the moment it opened.
			this.client.lastTime = System.currentTimeMillis();
			this.client.connected = true;
			this.client.readerThread = new Thread(new MessageReaderThread(this.client));
			this.client.readerThread.start();
			new Thread(SocketClient.getReader(this.client)).start();
		} catch (Exception e) {
			// Whatever opened before the failure is closed; the listener is told only if one is
			// set.
			SocketClient.close(this.client);
			if (this.client.listener != null)
				this.client.listener.onConnectFailed();
		}
	}
}
