package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemHintPanel extends Mail {
	public byte slowdownPercent;

	@Override
	public final void drawIcon(final Graphics graphics, final int x, final int y, final boolean animate) {
		// A negative type draws nothing; otherwise the icon index is type minus one.
		if (this.type >= 0) {
			ImageCache.instance.drawPlayerIcon(graphics, this.type - 1, x, y, 0);
		}
	}

	@Override
	public final void buildLines() {
		String str = "";
		if (this.lines != null) {
				this.lines.removeAllElements();
				this.lines = null;
		}

		this.lines = new Vector<String>();
		if (this.amounts[0] > 0) {
			str = new StringBuffer().append("Gold ").append(this.amounts[0]).toString();
		}
		// Both price lines are always added, even if empty, so indices 0 and 1 stay the price
		// slots.
		this.lines.addElement(str);
		str = "";
		if (this.amounts[1] > 0) {
			str = new StringBuffer().append(" Xu ").append(this.amounts[1]).toString();
		}
		this.lines.addElement(str);

		if (this.slowdownPercent > 0) {
			StringBuffer buffer = new StringBuffer();
			int percent = this.slowdownPercent;
			this.lines.addElement(buffer.append("Giảm " + percent + "%" + " " + "Thời gian").toString());
		}
		// Types 3 and 4 add bait descriptions; type 4 spans two lines.
		if (this.type == 3) {
				this.lines.addElement("Mồi câu cá thường");
		} else if (this.type == 4) {
				this.lines.addElement("Mồi câu cá đặc biệt");
				this.lines.addElement(" thu hút cá khủng.");
		}
		int maxWidth = -999;
		int totalHeight = 0;
		for (int count = this.lines.size(), index = 0; index < count; ++index) {
			String line = (String) this.lines.elementAt(index);

			// the first two lines (prices) are indented for their icons
			int lineWidth;
			if (index != 0 && index != 1) {
				lineWidth = TextRenderer.font.stringWidth(line);
			} else {
				lineWidth = TextRenderer.font.stringWidth(line) + this.lineIndent;
			}

			if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
			}

			totalHeight += 18;
		}

		// A tall icon over 30 pixels replaces one line's 18 pixels with its own height.
		if (this.extraHeight > 30) {
				totalHeight += this.extraHeight - 18;

		}
		this.width = maxWidth + 20;
		this.height = totalHeight;
	}
}
