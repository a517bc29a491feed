/*
 * Builds the text lines and the pixel size of an item hint card, and draws its player icon.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemHintPanel extends Mail {
	/**
	 * When positive, buildLines adds a line giving this percentage reduction of time.
	 */
	public byte slowdownPercent;

	@Override
	public final void drawIcon(final Graphics graphics, final int x, final int y, final boolean animate) {
		// A negative id draws nothing; otherwise the icon index is id minus one.
		if (this.id >= 0) {
			ImageCache.instance.drawPlayerIcon(graphics, this.id - 1, x, y, 0);
		}
	}

	@Override
	public final void buildLines() {
		String str = "";
		if (this.lines != null) {
				this.lines.removeAllElements();
				this.lines = null;
		}

		// Lines are rebuilt on every call, and the first two are always added, as empty strings
		// when the gold or coin price is zero or less, so indexes 0 and 1 always hold the price
		// lines.
		this.lines = new Vector<String>();
		if (this.params[0] > 0) {
			str = new StringBuffer().append("Gold ").append(this.params[0]).toString();
		}
		this.lines.addElement(str);
		str = "";
		if (this.params[1] > 0) {
			str = new StringBuffer().append(" Xu ").append(this.params[1]).toString();
		}
		this.lines.addElement(str);

		if (this.slowdownPercent > 0) {
			StringBuffer buffer = new StringBuffer();
			int percent = this.slowdownPercent;
			this.lines.addElement(buffer.append("Giảm " + percent + "%" + " " + "Thời gian").toString());
		}
		// Ids 3 and 4 add bait descriptions; id 4 spans two lines.
		if (this.id == 3) {
				this.lines.addElement("Mồi câu cá thường");
		} else if (this.id == 4) {
				this.lines.addElement("Mồi câu cá đặc biệt");
				this.lines.addElement(" thu hút cá khủng.");
		}
		// The width starts at -999 so that the first measured line replaces it, and each line adds
		// 18 pixels of height, empty lines included.
		int maxWidth = -999;
		int totalHeight = 0;
		for (int count = this.lines.size(), index = 0; index < count; ++index) {
			String line = (String) this.lines.elementAt(index);

			// the first two lines (prices) are indented for their icons
			int lineWidth;
			if (index != 0 && index != 1) {
				lineWidth = TextRenderer.font.stringWidth(line);
			} else {
				lineWidth = TextRenderer.font.stringWidth(line) + this.iconWidth;
			}

			if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
			}

			totalHeight += 18;
		}

		// An icon taller than 30 adds its height minus 18; for example, three lines (54) with a
		// 40-pixel icon give a height of 54 + 22 = 76.
		if (this.iconHeight > 30) {
				totalHeight += this.iconHeight - 18;

		}
		// The card width is the widest line plus 20 pixels of padding.
		this.width = maxWidth + 20;
		this.height = totalHeight;
	}
}
