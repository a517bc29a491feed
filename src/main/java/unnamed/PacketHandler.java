/*
 * Handles packet types 7, 12, 25, 26, 27 and 28 and passes every other type to the inherited
 * handler. install links the singleton in as the next handler of ServerMessageHandler. Each
 * handled case skips two leading bytes, reads its fields in wire order and forwards them to the
 * FishPondMenu singleton. Any exception while reading or handling is printed and the packet is
 * dropped.
 */
package unnamed;

import java.util.Vector;

public final class PacketHandler extends PacketHandler3 {
	private static PacketHandler instance = new PacketHandler();

	/**
	 * Recreates the singleton if it was cleared, so calling install again still links one shared
	 * instance.
	 */
	public static void install() {
		final ServerMessageHandler handler = ServerMessageHandler.getInstance();
		if (PacketHandler.instance == null)
			PacketHandler.instance = new PacketHandler();
		handler.nextHandler = PacketHandler.instance;
	}

	@Override
	public final void handlePacket(final Message message) {
		try {
			switch (message.type) {
			case 7: {
				// Every handled type reads and discards these two leading bytes; the fields after
				// them must be read in exactly this order or later reads fall out of step.
				message.getReader().readByte();
				message.getReader().readByte();
				final byte catId = message.getReader().readByte();
				final Vector list = new Vector();
				// Type 7 always carries 13 card bytes, and each card is placed at the canvas spawn
				// point before the hand is shown.
				for (int i = 0; i < 13; ++i) {
					final PlayingCard fish = new PlayingCard(message.getReader().readByte());
					fish.posX = main.GameCanvas.spawnX;
					fish.posY = main.GameCanvas.spawnY;
					list.addElement(fish);
				}
				// The trailing int comes after all 13 cards and is passed to showFish as its first
				// argument.
				final int seed = message.getReader().readInt();
				main.GameCanvas.closeDialog();
				FishPondMenu.getInstance().showFish(seed, catId, list);
				break;
			}
			case 12: {
				message.getReader().readByte();
				message.getReader().readByte();
				final int aquariumId = message.getReader().readInt();
				final int fishId = message.getReader().readInt();
				final boolean result2 = message.getReader().readBoolean();
				FishPondMenu.getInstance().showStatus(aquariumId, fishId, result2);
				break;
			}
			case 25: {
				message.getReader().readByte();
				message.getReader().readByte();
				final int targetPot = message.getReader().readInt();
				// The name arrives as a one-byte length followed by that many raw bytes.
				final byte[] name = new byte[message.getReader().readByte()];
				for (int j = 0; j < name.length; ++j)
					name[j] = message.getReader().readByte();
				final int itemId = message.getReader().readInt();
				final byte type = message.getReader().readByte();
				FishPondMenu.getInstance().showRecord(targetPot, name, itemId, type);
				break;
			}
			case 26: {
				message.getReader().readByte();
				message.getReader().readByte();
				FishPondMenu.getInstance().clear();
				// Type 26 clears the menu first and may end there: the list is read only when
				// unread bytes remain.
				if (message.getReader().available() > 0) {
					final int value = message.getReader().readInt();
					final byte[] nextBytes = new byte[message.getReader().readByte()];
					for (int k = 0; k < nextBytes.length; ++k)
						nextBytes[k] = message.getReader().readByte();
					final int potNum = value;
					FishPondMenu.getInstance().showList(potNum, nextBytes);
				}
				break;
			}
			case 27: {
				message.getReader().readByte();
				message.getReader().readByte();
				final int targetfPot = message.getReader().readInt();
				final byte targetfCatId = message.getReader().readByte();
				final int updateId = message.getReader().readInt();
				// The last int of type 27 is read only to consume it.
				message.getReader().readInt();
				FishPondMenu.getInstance().showCount(targetfPot, targetfCatId, updateId);
				break;
			}
			case 28: {
				message.getReader().readByte();
				message.getReader().readByte();
				final int aquarium1 = message.getReader().readInt();
				byte[] catCounts = new byte[13];
				// A short packet makes this read fail; catCounts then becomes null, so the list is
				// skipped but the reset and the message still happen.
				try {
					for (int i2 = 0; i2 < 13; ++i2)
						catCounts[i2] = message.getReader().readByte();
				} catch (Exception ex) {
					catCounts = null;
				}
				main.GameCanvas.closeDialog();
				FishPondMenu.getInstance().reset();
				if (catCounts != null)
					FishPondMenu.getInstance().showList(aquarium1, catCounts);
				FishPondMenu.getInstance().showMessage(aquarium1, "Tới trắng");
				break;
			}
			// Types not listed go to PacketHandler3 with no bytes read yet.
			default:
				super.handlePacket(message);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
