package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemDetailPanel extends Mail {

    public int validDays;

    @Override
    public final void buildLines() {
        // Drops any previous lines so that rebuilding never appends to stale text.
        if (this.lines != null) {
            this.lines.removeAllElements();
            this.lines = null;
        }
        this.lines = new Vector<>();
        if (this.id == 5) {
            this.lines.addElement(this.name);
        }
        String text = "";
        if (this.params[0] > 0) {
            text = new StringBuffer().append("Gold ").append(this.params[0]).toString();
        }
        this.lines.addElement(text);
        text = "";
        if (this.params[1] > 0) {
            text = new StringBuffer().append(" Xu ").append(this.params[1]).toString();
        }
        this.lines.addElement(text);
        if (this.validDays > 0) {
            this.lines.addElement(new StringBuffer().append("Ngày sử dụng ").append(this.validDays).toString());
        }
        // The width is the widest line. The first two lines count iconWidth because an icon sits
        // beside them, and every line adds 18 pixels of height.
        int maxLineWidth = -999;
        final int lineCount = this.lines.size();
        int totalHeight = 0;
        for (int i = 0; i < lineCount; ++i) {
            final String lineText = (String) this.lines.elementAt(i);
            int lineWidth;
            // the first two lines leave room for an icon
            if (i == 0 || i == 1) {
                lineWidth = TextRenderer.font.stringWidth(lineText) + this.iconWidth;
            } else {
                lineWidth = TextRenderer.font.stringWidth(lineText);
            }
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth;
            }
            totalHeight += 18;
        }
        // A tall icon stretches the box. For example, "Gold 500" plus an empty Xu line gives 36
        // pixels, and an iconHeight of 40 adds 22 to make 58.
        if (this.iconHeight > 30) {
            totalHeight += this.iconHeight - 18;
        }
        this.width = maxLineWidth + 20;
        this.height = totalHeight;
    }

    @Override
    public final void drawIcon(final Graphics graphics, final int x, final int y, final boolean selected) {
        // The icon index is id - 1, so ids start at 1 while icon slots start at 0.
        if (this.id >= 0) {
            ImageCache.instance.drawWaterIcon(graphics, this.id - 1, x, y, 0);
        }
    }
}
