package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import main.MainMidlet;

import org.junit.Before;
import org.junit.Test;

/**
 * The card-table frames of Tiến lên (PacketHandler) and Bầu cua (PacketHandler2) reach their
 * boards: the dealt hand, the cards played, the bets and the dice.
 */
public class CardBoardTest {
	/** A server frame: b() adds a byte, i() an int. */
	private static final class Frame {
		/**
		 * This holds the frame body only. The type travels beside it in Message, and room id and
		 * table number are always the first two bytes.
		 */
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		final int type;

		Frame(int type, int roomId, int tableNo) throws Exception {
			this.type = type;
			b(roomId).b(tableNo);
		}

		Frame b(int... values) throws Exception {
			for (int v : values)
				out.writeByte(v);
			return this;
		}

		Frame i(int value) throws Exception {
			out.writeInt(value);
			return this;
		}

		Message message() {
			return new Message((byte) type, bytes.toByteArray());
		}
	}

	@Before
	public void playAsPlayer5() {
		// Frames naming player 5 count as the own player's. Only those shrink the hand or fill
		// myBets.
		MainMidlet.m_myPlayerInfo = new Crop();
		MainMidlet.m_myPlayerInfo.id = 5;
	}

	@Test
	public void tienLenDealThenPlay() throws Exception {
		PacketHandler.install();
		// install sets the next handler in ServerMessageHandler, and frames are fed to it directly
		// with no socket.
		PacketHandler3 handler = ServerMessageHandler.getInstance().nextHandler;
		// deal: mode, 13 cards, first player 5
		handler.handlePacket(new Frame(7, 0, 1).b(0).b(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 48).i(5).message());
		FishPondMenu board = FishPondMenu.getInstance();
		assertEquals(13, board.hand.size());
		assertEquals(5, board.turnPlayerId);
		// player 5 plays the pair 0, 4; player 6 is next with 11 cards left
		handler.handlePacket(new Frame(25, 0, 1).i(5).b(2, 0, 4).i(6).b(11).message());
		assertEquals(11, board.hand.size());
		assertEquals(2, board.played.size());
		assertEquals(6, board.turnPlayerId);
		// player 6 passes, a new round starts with player 5
		handler.handlePacket(new Frame(12, 0, 1).i(6).i(5).b(1).message());
		assertEquals(0, board.played.size());
		assertEquals(5, board.turnPlayerId);
	}

	@Test
	public void bauCuaBetsAndDice() throws Exception {
		PacketHandler2.install();
		PacketHandler3 handler = ServerMessageHandler.getInstance().nextHandler;
		GameSession board = GameSession.getInstance();
		// Type 19, with only room and table in its body, comes before any bet frame.
		handler.handlePacket(new Frame(19, 0, 1).message());
		// player 5 bets 10 on face 1 and 20 on face 3; player 7 bets 5 on face 1
		handler.handlePacket(new Frame(18, 0, 1).i(5).b(0, 1, 10, 3, 20).message());
		handler.handlePacket(new Frame(18, 0, 1).i(7).b(0, 1, 5).message());
		assertEquals(15, board.totals[1]);
		assertEquals(10, board.myBets[1]);
		assertEquals(20, board.totals[3]);
		// Dice values are byte-sized. The dice frame also ends the betting.
		handler.handlePacket(new Frame(21, 0, 1).b(0, 2, 3, 3, 0, 0).message());
		assertEquals(3, board.dice[2]);
		assertFalse(board.betting);
	}
}
