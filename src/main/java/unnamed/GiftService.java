package unnamed;

import java.io.IOException;

/**
 * The second request sender: fish care in the pond and the table room requests. Type numbers are
 * ItemManager's.
 */
public final class GiftService {
	/**
	 * Created once, eagerly; it holds no state of its own.
	 */
	private static GiftService instance = new GiftService();

	public static GiftService getInstance() {
		return instance;
	}

	private static void sendInt(final int type, final int value) {
		final Message m = new Message(type);
		try {
			m.getOutputStream().writeInt(value);
		} catch (IOException e) {
		}
		ItemManager.send(m);
	}

	/** "Chữa bệnh": cures the fish in the slot with one medicine. */
	public final void buyMedicine(final int slot) {
		// The slot goes as one int after the type.
		sendInt(ItemManager.C_HEAL_FISH, slot);
	}

	/** "Bán tất cả": mode 0 asks the price of selling every grown fish. */
	public final void sellAll(final int mode) {
		sendInt(ItemManager.C_SELL_ALL, mode);
	}

	/** "Chữa tất cả": mode 0 asks the price of curing every sick fish. */
	public final void treat(final int mode) {
		sendInt(ItemManager.C_CURE_ALL, mode);
	}

	/** Moves the decoration from cell `from` to cell `to`. */
	public final void moveDecor(final int from, final int to) {
		final Message m = new Message(ItemManager.C_MOVE_DECOR);
		try {
			// Order matters: from is written before to.
			m.getOutputStream().writeInt(from);
			m.getOutputStream().writeInt(to);
		} catch (IOException e) {
		}
		ItemManager.send(m);
	}

	public final void open(final int targetId) {
		sendInt(ItemManager.C_OPEN_TARGET, targetId);
	}

	public final void sendChat(final byte roomId, final byte tableNo, final String text) {
		final Message m = new Message(ItemManager.C_TABLE_CHAT);
		try {
			// roomId and tableNo go as single bytes, then the text through writeUTF.
			m.getOutputStream().writeByte(roomId);
			m.getOutputStream().writeByte(tableNo);
			m.getOutputStream().writeUTF(text);
		} catch (IOException e) {
		}
		ItemManager.send(m);
	}

	public final void requestSeat(final byte roomId, final byte tableNo) {
		final Message m = new Message(ItemManager.C_REQUEST_SEAT);
		try {
			// The same two single bytes as sendChat, with no text after them.
			m.getOutputStream().writeByte(roomId);
			m.getOutputStream().writeByte(tableNo);
		} catch (IOException e) {
		}
		ItemManager.send(m);
	}

	public final void notifyRoom(final byte roomId) {
		// roomId is widened to int here, unlike the byte fields of sendChat and requestSeat, so a
		// negative id is sign-extended.
		sendInt(ItemManager.C_NOTIFY_ROOM, roomId);
	}
}
