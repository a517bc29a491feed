/*
 * Singleton client for the game's server socket. connect starts a ConnectTask thread that receives
 * this client and the URL. writePacket frames each Message as a type byte, a two-byte big-endian
 * length and the body; while encrypted is set, it XORs every one of those bytes with the session
 * key. encrypt advances keyIndex and decrypt advances keyIndexWrite, and disconnect resets both
 * along with the key. onInput hands each received message to the Reader, and onUpdate disconnects.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient implements EventListener {
	private static SocketClient instance = new SocketClient();
	private DataOutputStream output;
	public DataInputStream input;
	public MessageHandler listener;
	private SocketConnection socket;
	public boolean connected;
	private final Reader reader = new Reader(this);
	private Thread thread;
	public Thread readerThread;
	public int bytesSent;
	public int count;
	/**
	 * connect clears this flag, so each new connection starts with plain framing until the flag is
	 * set again.
	 */
	boolean encrypted;
	public byte[] key = null;
	private byte keyIndexWrite;
	private byte keyIndex;
	long lastTime;

	public static SocketClient getInstance() {
		return SocketClient.instance;
	}

	public final boolean isConnected() {
		return this.connected;
	}

	public final void setListener(final MessageHandler listener) {
		this.listener = listener;
	}

	public final void onInput(final Message message) {
		this.reader.handle(message);
	}

	/**
	 * Synchronized so that the type, length and body of packets written from different threads
	 * cannot interleave, and so the outgoing key index advances in one sequence.
	 */
	private synchronized void writePacket(final Message message) {
		final byte[] bytes = message.toByteArray();
		try {
			if (this.encrypted) {
				final byte encrypt = this.encrypt(message.type);
				this.output.writeByte(encrypt);
			} else
				this.output.writeByte(message.type);
			if (bytes != null) {
				int n = bytes.length;
				if (this.encrypted) {
					// The length goes high byte first, matching writeShort in the plain path; for
					// example, 300 bytes is sent as 1 and then 44 before XOR.
					byte encrypt2 = this.encrypt((byte) (n >> 8));
					this.output.writeByte(encrypt2);
					encrypt2 = this.encrypt((byte) n);
					this.output.writeByte(encrypt2);
					n = bytes.length;
					// The body is XORed in place, so the array returned by toByteArray is
					// overwritten.
					for (int i = 0; i < n; ++i)
						bytes[i] = this.encrypt(bytes[i]);
				} else
					this.output.writeShort(n);
				this.output.write(bytes);
				this.bytesSent += 5 + bytes.length;
			} else {
				this.output.writeShort(0);
				this.bytesSent += 5;
			}
			// Write errors are printed and swallowed, and the caller gets no signal.
			this.output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// XOR with the session key, cycling through it for outgoing bytes
	private byte encrypt(final byte value) {
		final byte result = (byte) ((this.key[this.keyIndex++] & 0xFF) ^ (value & 255));
		// With a 4-byte key, the index runs 0, 1, 2, 3 and then wraps to 0, so the fifth byte
		// reuses key[0].
		if (this.keyIndex >= this.key.length)
			this.keyIndex %= this.key.length;
		return result;
	}

	@Override
	public final void onUpdate() {
		this.disconnect();
	}

	private void disconnect() {
		// The key and both indices are reset first, so a later connection never continues an old
		// key stream.
		this.key = null;
		this.keyIndexWrite = 0;
		this.keyIndex = 0;
		try {
			// connected is cleared before anything is closed, so isConnected reports false even if
			// a close throws.
			this.connected = false;
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
			if (this.output != null) {
				this.output.close();
				this.output = null;
			}
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			this.readerThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void connect(final String host, final int port) {
		final String url = "socket://" + host + ":" + port;
		final SocketClient client = this;
		if (!client.connected) {
			client.encrypted = false;
			client.socket = null;
			client.thread = new Thread(new ConnectTask(client, url));
			client.thread.start();
		}
	}

	/**
	 * These static accessors give other classes in the package access to the private socket,
	 * stream, reader and cipher state.
	 */
	static SocketConnection setSocket(final SocketClient client, final SocketConnection socket) {
		client.socket = socket;
		return socket;
	}

	static DataOutputStream setOutput(final SocketClient client, final DataOutputStream output) {
		client.output = output;
		return output;
	}

	static SocketConnection getSocket(final SocketClient client) {
		return client.socket;
	}

	static Reader getReader(final SocketClient client) {
		return client.reader;
	}

	static void sendPacket(final SocketClient client, final Message message) {
		client.writePacket(message);
	}

	static void close(final SocketClient client) {
		client.disconnect();
	}

	// XOR with the session key, using its own index into the key
	static byte decrypt(final SocketClient client, final byte value) {
		final byte result = (byte) ((client.key[client.keyIndexWrite++] & 0xFF) ^ (value & 0xFF));
		if (client.keyIndexWrite >= client.key.length)
			client.keyIndexWrite %= client.key.length;
		return result;
	}
}
