/*
 * Holds a shop toy's data and draws its info popup. buildLines fills the inherited lines list with
 * price, experience and use-day text, then sets width and height from the measured text.
 * drawItemAt uses those values to place a panel on screen, draw the 32x32 icon, and draw the lines
 * beside and below it. Bag also fills lines itself before calling drawItemAt.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class Building
extends Mail {
    /**
     * The number of days the toy can be used; buildLines shows it and Bag copies it into
     * totalDays.
     */
    public int useDays;
    /** Frames stacked vertically in the toy image. */
    public byte frameCount;

    public final void drawItemAt(Graphics g, int screenX, int screenY) {
        // This is how far the box passes a bottom limit 20 px above the screen bottom. With
        // screenHeight 320, height 90 and screenY 260, the overflow is 50. With topMargin 20,
        // topOffset = 260 - 90 - 20 = 150, which is not negative, so the box moves to 150.
        int bottomOffset = screenY + this.height - (GameCanvas.screenHeight - 20);
        if (bottomOffset > 0) {
            int topOffset = screenY - this.height - GameCanvas.topMargin;
            if (topOffset < 0 && Math.abs(bottomOffset) <= Math.abs(topOffset)) {
                screenY -= 11;
            } else {
                screenY = topOffset;
            }
        }
        // Only the right edge is clamped: the box shifts left by exactly the overflow.
        if (screenX + this.width > GameCanvas.screenWidth) {
            int rightOffset = screenX + this.width - GameCanvas.screenWidth;
            screenX -= rightOffset;
        }
        Drawer.drawPanel(g, screenX, screenY, this.width, this.height, 10871552, 2504448, 1);
        this.drawIcon(g, screenX + 3, screenY + 5, true);
        screenY += 5;
        int lineCount = this.lines.size();
        for (int i = 0; i < lineCount; ++i) {
            // the first two lines sit beside the icon
            if (i <= 1) {
                // The first two lines start 42 px in, which is the 32 px icon plus a 10 px margin.
                int textX = screenX + 32 + 10;
                TextRenderer.drawText(g, (String)this.lines.elementAt(i), textX, screenY, 0, 4);
                if (i == 1) {
                    // After the second line the step is 17 + 15 = 32 px, which clears the icon
                    // before the full-width lines start.
                    screenY += 17;
                }
            } else {
                int textX = screenX + 10;
                TextRenderer.drawText(g, (String)this.lines.elementAt(i), textX, screenY, 0, 4);
            }
            screenY += 15;
        }
    }

    /**
     * Rebuilds the popup lines and sizes the box from them; call this before drawItemAt.
     */
    public final void buildLines() {
        if (this.lines != null) {
            this.lines.removeAllElements();
            this.lines = null;
        }
        this.lines = new Vector();
        String priceStr = "";
        // A price line is added only when that price is positive, so the list has 3 to 5 lines.
        if (this.params[0] > 0) {
            priceStr = new StringBuffer().append("Gold ").append(this.params[0]).toString();
        }
        if (priceStr.length() > 0) {
            this.lines.addElement(priceStr);
            priceStr = "";
        }
        if (this.params[1] > 0) {
            priceStr = new StringBuffer().append(" Xu ").append(this.params[1]).toString();
        }
        if (priceStr.length() > 0) {
            this.lines.addElement(priceStr);
        }
        this.lines.addElement(new StringBuffer().append("Tặng ").append(this.exp).append(" ").append("Kinh nghiệm").toString());
        this.lines.addElement("khi mua bằng Xu");
        this.lines.addElement(new StringBuffer().append("Ngày sử dụng ").append(this.useDays).toString());
        int maxWidth = -999;
        int lineCount = this.lines.size();
        int totalHeight = 0;
        for (int i = 0; i < lineCount; ++i) {
            int lineWidth;
            String line = (String)this.lines.elementAt(i);
            if (i == 0 || i == 1) {
                // The first two lines reserve 32 px for the icon, which matches the indent
                // drawItemAt uses.
                lineWidth = TextRenderer.font.stringWidth(line) + 32;
            } else {
                lineWidth = TextRenderer.font.stringWidth(line);
            }
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
            totalHeight += 18;
        }
        // One extra 18 px row covers the 17 px gap drawItemAt adds after the second line.
        totalHeight += 18;
        this.width = maxWidth + 20;
        this.height = totalHeight;
    }

    public final void drawIcon(Graphics g, int x, int y, boolean background) {
        if (this.id != 0) {
            // Toys sit in a column of 32x32 cells, and (id - 1) << 5 is the cell's top. For
            // example, id 3 reads from y = 64. An id of 0 draws nothing.
            ImageCache.instance.drawToy(g, 0, 0 + (this.id - 1 << 5), 32, 32, x, y, 0);
        }
    }
}
