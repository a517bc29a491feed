package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Base handler of the card-table frames: the seats, ready flags, bet and chat that every game
 * table shares. A game's own handler (PacketHandler: Tiến lên, PacketHandler2: Bầu cua) reads its
 * frames and hands the rest here through super.handlePacket.
 */
public class PacketHandler3 {
	/** The handler of the table now shown; targetId is its room. */
	public static PacketHandler3 currentView;
	/** The table screen the frames are shown on (set by the screen that opens a table). */
	public static TableScreen table;
	public int targetId;

	public void handlePacket(final Message message) {
		try {
			final DataInputStream in = message.getReader();
			// Frame types not listed here are ignored and their bytes are left unread.
			switch (message.type) {
			case ItemManager.S_TABLE_INIT: {
				final byte roomId = in.readByte();
				final byte tableNo = in.readByte();
				final int currentPlayerId = in.readInt();
				final int bet = in.readInt();
				final String host = in.readUTF();
				final String title = in.readUTF();
				final Vector seated = new Vector();
				// The seat count comes first as a signed byte; zero or a negative count seats
				// nobody.
				for (int i = in.readByte(); i > 0; --i)
					seated.addElement(Config.readPlayer(in));
				// Every table init makes this handler the current view and its room the target id.
				currentView = this;
				this.targetId = roomId;
				main.GameCanvas.closeDialog();
				// With no table screen set, the frame is still read in full but nothing is shown.
				if (table != null)
					table.initTable(roomId, tableNo, seated, currentPlayerId, bet, host, title);
				break;
			}
			case ItemManager.S_TABLE_SEAT: {
				// The room and table bytes are read only to keep the stream in step; they are not
				// used.
				in.readByte();
				in.readByte();
				final Crop player = Config.readPlayer(in);
				final byte seat = in.readByte();
				if (table != null)
					table.seatPlayer(player, seat);
				break;
			}
			case ItemManager.S_TABLE_LEAVE:
				in.readByte();
				in.readByte();
				if (table != null)
					table.removePlayer(in.readInt());
				break;
			case ItemManager.S_TABLE_READY: {
				in.readByte();
				in.readByte();
				final int playerId = in.readInt();
				final boolean ready = in.readBoolean();
				if (table != null)
					table.setReady(playerId, ready);
				break;
			}
			case ItemManager.S_TABLE_CHAT: {
				in.readByte();
				in.readByte();
				final int playerId = in.readInt();
				final String text = in.readUTF();
				if (table != null)
					table.showPlayerChat(playerId, text);
				break;
			}
			// This frame carries only the id of a player, who is made banker; no amount is read.
			case ItemManager.S_TABLE_BET:
				in.readByte();
				in.readByte();
				if (table != null)
					table.setBanker(in.readInt());
				break;
			}
		} catch (IOException e) {
			// A frame cut short is only logged; none of its fields reach the table.
			e.printStackTrace();
		}
	}
}
