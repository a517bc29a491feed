package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One playing card of a Tiến lên hand: value = rank * 4 + suit, rank 0 is the 3 and 12 the 2.
 * posX/posY is where it is drawn; it glides to targetX/targetY.
 */
public final class PlayingCard {
	public static final int WIDTH = 16;
	public static final int HEIGHT = 22;
	private static final String[] RANKS = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2" };
	private static final String[] SUITS = { "b", "t", "r", "c" };
	public final byte value;
	public int posX;
	public int posY;
	public int targetX;
	public int targetY;
	public boolean selected;

	public PlayingCard(final byte value) {
		this.value = value;
	}

	public final void paint(final Graphics g) {
		// Each frame covers half the remaining distance: going from 0 toward 16 the card is drawn
		// at 8, 12, 14, 15.
		this.posX += (this.targetX - this.posX) / 2;
		this.posY += (this.targetY - this.posY) / 2;
		// A selected card is raised 6 px above its row.
		final int y = this.selected ? this.posY - 6 : this.posY;
		g.setColor(0xFFFFFF);
		g.fillRect(this.posX, y, WIDTH, HEIGHT);
		g.setColor(0);
		g.drawRect(this.posX, y, WIDTH, HEIGHT);
		// The & 0xFF reads the byte as 0 to 255. Example: value 49 is rank 12 and suit 1, drawn
		// "2t". Suits 2 and 3 are red.
		final int suit = (this.value & 0xFF) % 4;
		g.setColor(suit >= 2 ? 0xCC0000 : 0);
		g.drawString(RANKS[(this.value & 0xFF) / 4 % 13] + SUITS[suit], this.posX + 2, y + 2, Graphics.TOP | Graphics.LEFT);
	}
}
