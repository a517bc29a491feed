package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

/**
 * The Bầu cua board: the seconds left to bet, each player's bets on the six faces, the three dice
 * and the round's title. PacketHandler2 feeds it; the table screen paints it (paint).
 */
public final class GameSession {
	private static final String[] FACES = { "Bầu", "Cua", "Tôm", "Cá", "Gà", "Nai" };
	/**
	 * Created once, eagerly; reset and clear empty it rather than replacing it.
	 */
	private static GameSession instance = new GameSession();
	public int secondsLeft;
	/** Sum of the bets on each face, and the own part of it. */
	public final int[] totals = new int[6];
	public final int[] myBets = new int[6];
	/** The players who bet this round (Integer ids). */
	public final Vector players = new Vector();
	/** Each player's chips on the six faces this round (Integer id -> int[6]), paid out at the roll. */
	private final Hashtable bets = new Hashtable();
	/** The face the player's bet goes on (chosen with the arrows or a tap). */
	public int cursor;
	/** The three dice (-1 before the roll). */
	public final byte[] dice = { -1, -1, -1 };
	public boolean betting;
	public String title = "";

	public static GameSession getInstance() {
		return instance;
	}

	public final void applyUpdate(final short seconds) {
		this.secondsLeft = seconds;
	}

	/** A player's bets: up to three (face, amount) pairs; a face of -1 is an unused pair. */
	public final void applyFishData(final int playerId, final byte[] faces, final byte[] amounts, final boolean replace) {
		final Integer id = new Integer(playerId);
		// A player is listed once, however many updates arrive. Its six chip counts are created on
		// the first update.
		if (!this.players.contains(id))
			this.players.addElement(id);
		if (this.bets.get(id) == null)
			this.bets.put(id, new int[6]);
		final int[] chips = (int[]) this.bets.get(id);
		final boolean mine = playerId == MainMidlet.m_myPlayerInfo.id;
		for (int i = 0; i < faces.length; ++i) {
			// Faces outside 0-5, including the unused -1 pairs, are skipped.
			if (faces[i] < 0 || faces[i] >= 6)
				continue;
			// Amounts are read unsigned: byte -56 counts as 200.
			final int amount = amounts[i] & 0xFF;
			// With replace, the own old bet on the face leaves the total before the new amount is
			// added. Replacing an own 30 with 50 changes the total by +20.
			if (replace && mine)
				this.totals[faces[i]] -= this.myBets[faces[i]];
			this.totals[faces[i]] += amount;
			chips[faces[i]] = replace ? amount : chips[faces[i]] + amount;
			if (mine)
				this.myBets[faces[i]] = replace ? amount : this.myBets[faces[i]] + amount;
		}
	}

	/** A new round: bets and dice cleared. */
	public final void reset() {
		// reset keeps secondsLeft and betting; clear resets those as well.
		for (int i = 0; i < 6; ++i) {
			this.totals[i] = 0;
			this.myBets[i] = 0;
		}
		this.players.removeAllElements();
		this.bets.clear();
		this.dice[0] = this.dice[1] = this.dice[2] = -1;
		this.title = "";
	}

	/** Leaving the table. */
	public final void clear() {
		this.reset();
		this.secondsLeft = 0;
		this.betting = false;
	}

	/** open: betting starts; otherwise the dice came up d1, d2, d3. */
	public final void applyStatus(final boolean open, final byte d1, final byte d2, final byte d3, final String title) {
		this.betting = open;
		this.title = title;
		// Dice change only at the roll; while betting they keep their values.
		if (!open) {
			this.dice[0] = d1;
			this.dice[1] = d2;
			this.dice[2] = d3;
		}
		final TableScreen table = PacketHandler3.table;
		// With no table the state is still stored, but no payout is shown.
		if (table == null)
			return;
		table.setInGame(open);
		if (open)
			return;
		// the dice came up: each player wins its chips' bet times the count of their face, or loses them
		for (int p = 0; p < this.players.size(); ++p) {
			final Integer id = (Integer) this.players.elementAt(p);
			// Never null: every player in the list was given an array when it was added.
			final int[] chips = (int[]) this.bets.get(id);
			int won = 0;
			for (int f = 0; f < 6; ++f) {
				// With table bet 10, 3 chips on a face shown twice win 3 * 10 * 2 = 60. The same
				// chips on a face not shown lose 3 * 10 = 30.
				final int k = (d1 == f ? 1 : 0) + (d2 == f ? 1 : 0) + (d3 == f ? 1 : 0);
				won += chips[f] * table.bet * (k > 0 ? k : -1);
			}
			table.showFloatText(id.intValue(), won, won >= 0 ? "Thắng" : "Thua");
		}
		table.clearReady();
		table.resetAfterGame();
	}

	public final void paint(final Graphics g) {
		// Two rows of three cells, each 40 pixels apart, starting 40 above the middle. On a
		// 240-wide screen each cell is 80 wide with a 76 x 36 fill.
		final int w = main.GameCanvas.screenWidth / 3;
		final int top = main.GameCanvas.halfHeight - 40;
		for (int i = 0; i < 6; ++i) {
			final int x = i % 3 * w;
			final int y = top + i / 3 * 40;
			g.setColor(this.myBets[i] > 0 ? 0x2E7D32 : 0x1B5E20);
			g.fillRect(x + 2, y, w - 4, 36);
			// The cursor is outlined only while betting.
			if (this.betting && i == this.cursor) {
				g.setColor(0xFFFF00);
				g.drawRect(x + 2, y, w - 5, 35);
			}
			g.setColor(0xFFFFFF);
			g.drawString(FACES[i], x + w / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
			g.drawString(String.valueOf(this.totals[i]), x + w / 2, y + 18, Graphics.TOP | Graphics.HCENTER);
		}
		g.setColor(0xFFFF00);
		final StringBuffer text = new StringBuffer();
		// Dice show once dice[0] is set. Otherwise, while betting, the seconds left show, or "Mời
		// đặt cược" at 0.
		if (this.dice[0] >= 0)
			text.append(FACES[this.dice[0] % 6]).append(" - ").append(FACES[this.dice[1] % 6]).append(" - ").append(FACES[this.dice[2] % 6]);
		else if (this.betting)
			text.append(this.secondsLeft > 0 ? this.secondsLeft + "s" : "Mời đặt cược");
		g.drawString(text.toString(), main.GameCanvas.halfWidth, top - 34, Graphics.TOP | Graphics.HCENTER);
		g.drawString(this.title, main.GameCanvas.halfWidth, top - 18, Graphics.TOP | Graphics.HCENTER);
	}
}
