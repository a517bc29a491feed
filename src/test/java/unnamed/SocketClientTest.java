/*
 * Tests SocketClient against a local ServerSocket that plays the server. The first test checks
 * frames of [type][u16 length][payload] both ways: plain at first, then XORed with the running key
 * once the peer sends a -27 key frame. The second test checks that a refused connection reaches
 * onConnectFailed. Recorder queues each listener callback, so the test thread can wait for them in
 * order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class SocketClientTest {
	static final class Recorder implements MessageHandler {
		final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

		public void onMessage(Message message) {
			events.add(message);
		}

		public void onConnectFailed() {
			events.add("failed");
		}

		public void onDisconnected() {
			events.add("disconnected");
		}

		Object next() throws InterruptedException {
			// Waiting at most 5 s makes a missing callback fail with a message instead of hanging
			// the test.
			Object e = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no event from the socket", e);
			return e;
		}
	}

	private final SocketClient client = SocketClient.getInstance();
	private final Recorder recorder = new Recorder();

	@After
	public void closeClient() {
		// Runs after each test, including failed ones, so no socket stays open into the next test.
		SocketClient.close(client);
	}

	private static Message message(int type, String text) throws Exception {
		Message m = new Message(type);
		m.getOutputStream().writeUTF(text);
		return m;
	}

	@Test
	public void sendsAndReceivesPlainThenXorAfterKeyFrame() throws Exception {
		ServerSocket server = new ServerSocket(0);
		try {
			client.setListener(recorder);
			client.connect("127.0.0.1", server.getLocalPort());
			client.onInput(message(40, "hello"));
			Socket peer = server.accept();
			DataInputStream in = new DataInputStream(peer.getInputStream());
			DataOutputStream out = new DataOutputStream(peer.getOutputStream());

			assertEquals(40, in.readByte());
			// The u16 length of the client's frame is read past but not checked.
			in.readUnsignedShort();
			assertEquals("hello", in.readUTF());
			out.writeByte(41);
			// Length 4 is the 2-byte length that writeUTF puts before "hi" plus its 2 characters.
			out.writeShort(4);
			out.writeUTF("hi");
			out.flush();
			Message got = (Message) recorder.next();
			assertEquals(41, got.type);
			assertEquals("hi", got.getReader().readUTF());

			// key frame: raw bytes 5, 3 give the running key 5, 6
			out.write(new byte[] { -27, 0, 3, 2, 5, 3 });
			byte[] key = { 5, 6 };
			// The type, length 0,4, then the UTF length 0,2 and "ok". The key frame itself went
			// out plain, and the first byte after it is coded with key index 0.
			byte[] frame = { 42, 0, 4, 0, 2, 'o', 'k' };
			for (int i = 0; i < frame.length; i++)
				frame[i] ^= key[i % 2];
			out.write(frame);
			out.flush();
			got = (Message) recorder.next();
			assertEquals(42, got.type);
			assertEquals("ok", got.getReader().readUTF());

			client.onInput(message(43, "yo"));
			// 7 bytes: type, 2 length bytes, 2 UTF length bytes and 2 characters. Decoding from
			// key index 0 checks that the client's write position also restarted at the key frame.
			byte[] sent = new byte[7];
			in.readFully(sent);
			for (int i = 0; i < sent.length; i++)
				sent[i] ^= key[i % 2];
			assertArrayEquals(new byte[] { 43, 0, 4, 0, 2, 'y', 'o' }, sent);
			peer.close();
		} finally {
			server.close();
		}
	}

	@Test
	public void refusedConnectionReachesOnConnectFailed() throws Exception {
		ServerSocket server = new ServerSocket(0);
		int port = server.getLocalPort();
		// Binding and then closing gives a port with nothing listening, so connect is refused.
		server.close();
		client.setListener(recorder);
		client.connect("127.0.0.1", port);
		assertEquals("failed", recorder.next());
	}
}
