package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

/**
 * The Tiến lên board: the own hand, the cards last played, whose turn it is and the shown hands
 * at the end. PacketHandler feeds it; the table screen paints it (paint) over the seats.
 */
public final class FishPondMenu {
	/**
	 * Created once, eagerly. reset empties it between games rather than replacing it.
	 */
	private static FishPondMenu instance = new FishPondMenu();
	/** The own hand, as PlayingCard objects. */
	public final Vector hand = new Vector();
	/** The cards last played. */
	public final Vector played = new Vector();
	public int turnPlayerId = -1;
	/** Hands shown at the end of a game: player id, then a Vector of its cards (PlayingCard), in turn. */
	public final Vector shown = new Vector();
	public String message = "";
	/** The card of the own hand the keys point at. */
	public int cursor;

	public static FishPondMenu getInstance() {
		return instance;
	}

	private static TableScreen table() {
		// The table may be null; every use below checks it first.
		return PacketHandler3.table;
	}

	private static void layout(final Vector cards, final int y) {
		final int size = cards.size();
		// Cards overlap when they do not fit. With screen 240, card width 30 and 13 cards, step is
		// min(30, 202 / 12) = 16 and x is (240 - 222) / 2 = 9. A single card gets step 0 and is
		// centred.
		final int step = size > 1 ? Math.min(PlayingCard.WIDTH, (main.GameCanvas.screenWidth - PlayingCard.WIDTH - 8) / (size - 1)) : 0;
		final int x = (main.GameCanvas.screenWidth - (step * (size - 1) + PlayingCard.WIDTH)) / 2;
		for (int i = 0; i < size; ++i) {
			final PlayingCard card = (PlayingCard) cards.elementAt(i);
			card.targetX = x + i * step;
			card.targetY = y;
		}
	}

	/** The turn is the board's own: the table's current player stays the host; the name of the player to move blinks. */
	private void setTurn(final int playerId) {
		this.turnPlayerId = playerId;
		// table() is rechecked in the loop condition, so a null table skips the loop. Exactly the
		// seats whose id equals playerId blink; all others stop.
		for (int i = 0; table() != null && i < table().players.length; ++i)
			table().players[i].isBlinking = table().players[i].id == playerId;
	}

	/** A new deal: the own 13 cards; firstPlayerId plays first. */
	public final void showFish(final int firstPlayerId, final byte mode, final Vector cards) {
		// reset also empties shown, so the end-of-game rows go at the next deal. The given card
		// objects are added as they are, not copied.
		this.reset();
		for (int i = 0; i < cards.size(); ++i)
			this.hand.addElement(cards.elementAt(i));
		layout(this.hand, main.GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - PlayingCard.HEIGHT - 4);
		if (table() != null)
			table().setInGame(true);
		this.setTurn(firstPlayerId);
	}

	/** playerId passed; nextPlayerId plays; a new round clears the cards on the table. */
	public final void showStatus(final int playerId, final int nextPlayerId, final boolean newRound) {
		// played is cleared only on a new round, so a pass leaves the last play on the table.
		if (newRound) {
			this.played.removeAllElements();
		}
		if (table() != null)
			table().showPlayerChat(playerId, "Bỏ lượt");
		this.setTurn(nextPlayerId);
	}

	/** playerId played these cards; nextPlayerId plays next. */
	public final void showRecord(final int playerId, final byte[] cards, final int nextPlayerId, final byte cardsLeft) {
		this.played.removeAllElements();
		for (int i = 0; i < cards.length; ++i) {
			final PlayingCard card = new PlayingCard(cards[i]);
			card.posX = main.GameCanvas.halfWidth;
			// New played cards start at the horizontal centre, at the bottom edge for the own play
			// and at the top for others; layout sets only their targets.
			card.posY = playerId == MainMidlet.m_myPlayerInfo.id ? main.GameCanvas.screenHeight : 0;
			this.played.addElement(card);
			// The own play removes every hand card of that value. The scan runs backward so a
			// removal does not skip the next element.
			if (playerId == MainMidlet.m_myPlayerInfo.id)
				for (int j = this.hand.size() - 1; j >= 0; --j)
					if (((PlayingCard) this.hand.elementAt(j)).value == cards[i])
						this.hand.removeElementAt(j);
		}
		layout(this.played, main.GameCanvas.halfHeight - PlayingCard.HEIGHT / 2);
		layout(this.hand, main.GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - PlayingCard.HEIGHT - 4);
		// Only a count of exactly 1 shows the warning.
		if (cardsLeft == 1 && table() != null)
			table().showPlayerChat(playerId, "Báo 1 lá");
		this.setTurn(nextPlayerId);
	}

	/** The game is over: the table is cleared and the seats go back to waiting. */
	public final void clear() {
		this.played.removeAllElements();
		this.setTurn(-1);
		if (table() != null)
			table().resetAfterGame();
	}

	/** Shows a player's cards at the end of a game, one row for each player. */
	public final void showList(final int playerId, final byte[] cards) {
		// shown holds two entries per player, so size / 2 is the number of rows already there.
		// Each new row sits one card height plus 2 below the last; the third player's row is at
		// topMargin + 20 + 2 * (HEIGHT + 2).
		final int y = main.GameCanvas.topMargin + 20 + this.shown.size() / 2 * (PlayingCard.HEIGHT + 2);
		final Vector row = new Vector();
		for (int j = 0; j < cards.length; ++j) {
			final PlayingCard card = new PlayingCard(cards[j]);
			// Cards in a row overlap at 12-pixel steps from x 4, with position and target equal.
			card.posX = card.targetX = 4 + j * 12;
			card.posY = card.targetY = y;
			row.addElement(card);
		}
		this.shown.addElement(new Integer(playerId));
		this.shown.addElement(row);
	}

	/** A player's result: place (1 = first) and the money won or lost. */
	public final void showCount(final int playerId, final byte place, final int amount) {
		if (table() != null)
			table().showFloatText(playerId, amount, place == 1 ? "Nhất" : new StringBuffer().append("Hạng ").append(place).toString());
	}

	/** Moves the cursor over the hand by step; chooses or unchooses the card under it when step is 0. */
	public final void moveCursor(final int step) {
		final int size = this.hand.size();
		if (size == 0)
			return;
		// Adding size keeps the sum non-negative for steps down to -size: step -1 at cursor 0 with
		// 5 cards gives (0 - 1 + 5) % 5 = 4, the last card.
		this.cursor = (this.cursor + step + size) % size;
		// Step 0 keeps the cursor and toggles the card. An empty hand has already returned, since
		// % 0 would throw.
		if (step == 0) {
			final PlayingCard card = (PlayingCard) this.hand.elementAt(this.cursor);
			card.selected = !card.selected;
		}
	}

	/** The chosen cards of the own hand, to play. */
	public final byte[] selectedCards() {
		final Vector chosen = new Vector();
		for (int i = 0; i < this.hand.size(); ++i)
			if (((PlayingCard) this.hand.elementAt(i)).selected)
				chosen.addElement(this.hand.elementAt(i));
		// The array is sized after counting. Cards keep hand order; nothing chosen gives an empty
		// array.
		final byte[] cards = new byte[chosen.size()];
		for (int i = 0; i < cards.length; ++i)
			cards[i] = ((PlayingCard) chosen.elementAt(i)).value;
		return cards;
	}

	/** Empties the board for a new game. */
	public final void reset() {
		this.hand.removeAllElements();
		this.played.removeAllElements();
		this.shown.removeAllElements();
		// cursor and turnPlayerId are left as they were; paint guards against a cursor past a
		// shorter hand.
		this.message = "";
	}

	public final void showMessage(final int playerId, final String text) {
		this.message = text;
		if (table() != null)
			table().showPlayerChat(playerId, text);
	}

	public final void paint(final Graphics g) {
		for (int i = 0; i < this.played.size(); ++i)
			((PlayingCard) this.played.elementAt(i)).paint(g);
		for (int i = 0; i < this.hand.size(); ++i)
			((PlayingCard) this.hand.elementAt(i)).paint(g);
		// After cards are played the cursor may be past the end; then no marker is drawn.
		if (this.cursor < this.hand.size()) {
			final PlayingCard card = (PlayingCard) this.hand.elementAt(this.cursor);
			g.setColor(0xFFFF00);
			g.fillRect(card.posX, card.posY + PlayingCard.HEIGHT + 1, PlayingCard.WIDTH, 2);
		}
		// Odd indexes hold the card rows; even ones hold the player ids.
		for (int i = 1; i < this.shown.size(); i += 2) {
			final Vector row = (Vector) this.shown.elementAt(i);
			for (int j = 0; j < row.size(); ++j)
				((PlayingCard) row.elementAt(j)).paint(g);
		}
		// The empty string set by reset hides the message line.
		if (this.message.length() > 0) {
			g.setColor(0xFFFF00);
			g.drawString(this.message, main.GameCanvas.halfWidth, main.GameCanvas.halfHeight + PlayingCard.HEIGHT, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
