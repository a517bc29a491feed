package unnamed;

import java.util.Vector;

/**
 * Queues outgoing messages and writes them in order once the connection is open. Messages queued
 * before then wait; the first wait also gives the server's key frame up to 500 ms to arrive, so
 * nothing goes out in plain text that the server expects encoded.
 */
final class Reader implements Runnable {
	private final SocketClient client;
	private final Vector queue = new Vector();

	Reader(final SocketClient client) {
		this.client = client;
	}

	/**
	 * May be called from any thread; notifyAll wakes run() so the message does not wait out the 50
	 * ms poll.
	 */
	public final synchronized void handle(final Message message) {
		this.queue.addElement(message);
		this.notifyAll();
	}

	/**
	 * Ends when the connection closes or the thread is interrupted; messages still queued then are
	 * never sent.
	 */
	public final void run() {
		try {
			while (this.client.isConnected()) {
				Message message;
				synchronized (this) {
					// Waits while the queue is empty, or while the link is still unencrypted and
					// less than 500 ms have passed since lastTime.
					while (this.queue.isEmpty() || !this.client.encrypted
							&& System.currentTimeMillis() - this.client.lastTime < 500L) {
						if (!this.client.isConnected())
							return;
						// A timed wait, so a closed connection is noticed even when no message
						// arrives.
						this.wait(50L);
					}
					message = (Message) this.queue.elementAt(0);
					this.queue.removeElementAt(0);
				}
				// Sent outside the lock, so handle() is not held up by a slow write.
				SocketClient.sendPacket(this.client, message);
			}
		} catch (InterruptedException e) {
		}
	}
}
