/*
 * Plays another player on its own socket. The constructor reads the plain key frame and rebuilds
 * the XOR key. logIn starts the reader thread, then sends a login frame. send codes outgoing
 * frames, and run decodes incoming ones and passes each to received until the socket fails. Read
 * and write keep separate positions in the key.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Another player on its own plain connection to the stand-in server: reads the key frame, then
 * sends and receives XOR-coded frames; each frame received goes to received().
 */
abstract class TestPeer extends Thread {
	final Socket socket;
	final DataInputStream in;
	final DataOutputStream out;
	final byte[] key;
	int readIndex, writeIndex;

	TestPeer(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
		// The key frame's type and length are skipped without being checked.
		in.readByte();
		in.readShort();
		key = new byte[in.readByte()];
		for (int i = 0; i < key.length; i++)
			key[i] = (byte) (i == 0 ? in.readByte() : key[i - 1] ^ in.readByte());
		// As a daemon, a peer left open does not keep the test JVM alive.
		setDaemon(true);
	}

	/** Starts reading, then logs in. */
	void logIn(String name, String password) throws IOException {
		start();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeUTF(name);
		d.writeUTF(password);
		d.writeUTF("1");
		send(ItemManager.C_LOGIN, b.toByteArray());
	}

	/**
	 * Synchronized so that concurrent senders cannot interleave frames or race on writeIndex.
	 */
	synchronized void send(int type, byte[] data) throws IOException {
		byte[] frame = new byte[3 + data.length];
		frame[0] = (byte) type;
		frame[1] = (byte) (data.length >> 8);
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		for (int i = 0; i < frame.length; i++)
			frame[i] ^= key[writeIndex++ % key.length];
		out.write(frame);
		out.flush();
	}

	private int next() throws IOException {
		return (in.readByte() ^ key[readIndex++ % key.length]) & 0xFF;
	}

	public void run() {
		try {
			while (true) {
				// Casting to byte gives the same signed type that (byte) type produced when
				// sending.
				int type = (byte) next();
				// Java evaluates the left operand first, so the high length byte is read before
				// the low one.
				byte[] data = new byte[next() << 8 | next()];
				for (int i = 0; i < data.length; i++)
					data[i] = (byte) next();
				received(type, new DataInputStream(new ByteArrayInputStream(data)));
			}
		} catch (IOException e) {
		}
	}

	abstract void received(int type, DataInputStream d) throws IOException;
}
