/*
 * Describes one item in an info card: it builds the card's text lines according to the item's
 * category, sizes the box around them, and draws the item as a fish image. The icon cycles through
 * animation frames only when the caller asks for animation. Both constructors put the card in
 * group 3; type chooses the image that drawFrame draws.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemInfoPanel extends Mail {
	/**
	 * Development time in minutes, shown as hours:minutes when category is zero or less.
	 */
	public short developMinutes;
	public int sellPrice;
	public int extraValue;
	public short expireDay;
	public short durationDays;
	/**
	 * Frame order for the animation: 0, 1, 2, then back to 1 before repeating.
	 */
	private static int[] FRAME_SEQUENCE = new int[] { 0, 1, 2, 1 };
	/**
	 * frameIndex selects a position in FRAME_SEQUENCE and frameTick counts the calls made since
	 * the last step; both change only on animated draws.
	 */
	private int frameIndex;
	private int frameTick = 0;
	/**
	 * Zero or less selects the development layout, 3 selects the tank-wide bonus layout, and any
	 * other value shows only the description and the usage day.
	 */
	public short category;
	
	public ItemInfoPanel(int type) {
		this.type = type;
		this.group = 3;
	}
	
	public ItemInfoPanel() {
		this.group = 3;
	}

	public final void buildLines() {
		String str;
		// The existing vector is cleared and reused rather than replaced.
		if (this.lines != null) {
				this.lines.removeAllElements();
		} else {
				this.lines = new Vector<String>();
		}
		str = "";
		if (this.params[0] > 0) {
			str = new StringBuffer().append("Gold ").append(this.params[0]).toString();
		}
		// Price lines are added only when positive; with no price, the lines that follow move up
		// to indexes 0 and 1 and get the icon indent in the width loop.
		if (str.length() > 0) {
				this.lines.addElement(str);
				str = "";
		}
		if (this.params[1] > 0) {
			str = new StringBuffer().append(" Xu ").append(this.params[1]).toString();
		}
		if (str.length() > 0) {
				this.lines.addElement(str);
		}
		int value;
		int hours;
		if (this.category <= 0) {
				hours = this.developMinutes / 60;
				value = this.level;
				// Minutes are split without zero padding; for example, 125 minutes gives hours 2
				// and a remainder of 5, shown as "2:5".
				this.lines.addElement(new StringBuffer().append("Phát triển ").append(hours).append(":").append(this.developMinutes - hours * 60).append(" ").append("giờ").toString());
				this.lines.addElement(new StringBuffer().append("Cấp độ ").append(value).toString());
				this.lines.addElement(new StringBuffer().append("Bán ").append(this.sellPrice).append(" ").append("Gold").toString());
				this.lines.addElement(new StringBuffer().append("Kinh nghiệm ").append(this.exp).toString());
				if (this.description.length() > 0) {
						this.lines.addElement(this.description);
				}
		} else if (this.category == 3) {
				if (this.description.length() > 0) {
						this.lines.addElement(this.description);
				}
				// All three percentage lines reuse the same exp value.
				value = this.exp;
				this.lines.addElement(new StringBuffer().append("Tăng ").append(value).append("% KN").append(" Khi bán").toString());
				value = this.exp;
				this.lines.addElement(new StringBuffer().append("Tăng ").append(value).append("% ").append("Gold").append(" Khi bán").toString());
				value = this.exp;
				this.lines.addElement(new StringBuffer().append("Giảm ").append(value).append("% ").append("Thời gian").append(" ").append("Trưởng thành").toString());
				this.lines.addElement("của tất cả cá trong bể");
				value = this.expireDay;
				this.lines.addElement(new StringBuffer().append("Ngày sử dụng: ").append(value).toString());
		} else {
				if (this.description.length() > 0) {
						this.lines.addElement(this.description);
				}
				value = this.expireDay;
				this.lines.addElement(new StringBuffer().append("Ngày sử dụng ").append(value).toString());
		}
		// The width starts at -999 so that the first non-empty line replaces it.
		int maxWidth = -999;
		int count = this.lines.size();
		int totalHeight = 0;
		for (int index = 0; index < count; ++index) {
			int lineWidth;
			str = (String) this.lines.elementAt(index);
			// Empty lines add neither width nor height.
			if (str.length() > 0) {
				// the first two lines (prices) are indented for their icons
				if (index == 0 || index == 1) {
						lineWidth = TextRenderer.font.stringWidth(str) + this.iconWidth;
				} else {
						lineWidth = TextRenderer.font.stringWidth(str);
				}
				if (lineWidth > maxWidth) {
						maxWidth = lineWidth;
				}
				totalHeight += 18;
			}
		}
		// Adds 8 pixels below the text; for example, five lines give 5 * 18 + 8 = 98.
		totalHeight += 8;
		this.width = maxWidth + 20;
		this.height = totalHeight;
	}

	/**
	 * Draws frame number frame of this item's fish image at the given anchor; the overload below
	 * uses anchor 0.
	 */
	public final void drawFrame(final Graphics graphics, final int x, final int y, final int frame, final int anchor) {
		ImageCache.instance.drawFish(graphics, this.type, frame, x, y, anchor);
	}

	public final void drawFrame(final Graphics graphics, final int x, final int y, final int frame) {
		ImageCache.instance.drawFish(graphics, this.type, frame, x, y, 0);
	}

	@Override
	public final void drawIcon(final Graphics graphics, final int x, final int y, final boolean animate) {
		// An animated call draws the current frame, then advances once frameTick exceeds 5, which
		// is every sixth call, wrapping the index modulo 4; a non-animated call draws frame 0 and
		// leaves the counters alone.
		if (animate) {
			this.drawFrame(graphics, x, y, FRAME_SEQUENCE[this.frameIndex]);
			++this.frameTick;
			if (this.frameTick > 5) {
				++this.frameIndex;
				this.frameIndex %= 4;
				this.frameTick = 0;
			}
		} else {
			this.drawFrame(graphics, x, y, FRAME_SEQUENCE[0]);
		}
	}
}
