/*
 * List card that shows progress toward a target count. It has a rock image, the name (wrapped to
 * two or more lines when it doesn't fit), and a green "current / quantity" counter. setFromString
 * fills quantity from a server string whose layout depends on itemId. The plain icon and item-at
 * hooks draw nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuantityItem extends ItemCard {

    public int current;

    @Override
    public final void drawIcon(final Graphics graphics, final int x, final int y, final boolean selected) {
    }

    @Override
    public final void drawItemBounds(final Graphics graphics, final int x, final int y, final int width, final int height, final boolean selected) {
        final int textY = y + 18;
        final Image rockImage = ImageCache.instance.rockImage;
        graphics.drawImage(rockImage, x + 5, textY, 6);
        // Reaching the target shows a sun icon and clamps current. For example, current 7 with
        // quantity 5 becomes "5 / 5", and the clamp persists after painting.
        if (this.current >= this.quantity) {
            ImageCache.instance.drawSunIcon(graphics, 1, x + 8, y + 10, 0);
            this.current = this.quantity;
        }
        final String string = new StringBuffer().append(this.current).append(" / ").append(this.quantity).toString();
        TextRenderer.drawText(graphics, string, x + width - 5, textY - 10, 65280, 0, 8);
        // The name gets the space left after the counter text, the rock image and 20 pixels of
        // padding.
        final int textWidth = width - TextRenderer.font.stringWidth(string) - 20 - rockImage.getWidth();
        final String[] wrapped;
        // Wrapped names start 7 pixels higher and step 15 pixels per line. A name that fits is
        // drawn once at textY.
        if ((wrapped = TextRenderer.font.wrap(this.name, textWidth)).length >= 2) {
            int lineY = textY - 7;
            for (final String s2 : wrapped) {
                TextRenderer.drawText(graphics, s2, x + 10 + rockImage.getWidth(), lineY, 16776960, 0, 6);
                lineY += 15;
            }
        } else {
            TextRenderer.drawText(graphics, this.name, x + 10 + rockImage.getWidth(), textY, 16776960, 0, 6);
        }
    }

    @Override
    public final void drawItemAt(final Graphics graphics, final int x, final int y) {
    }

    /**
     * ids 3, 4, 5 and 7 take the whole string as the number. ids 1 and 6 use the second comma
     * field, as in "3,12" giving 12, and id 2 uses the third. Leading fields must still be numeric
     * or parsing throws. Other ids leave quantity unchanged.
     */
    public final void setFromString(final String data) {
        switch (this.itemId) {
            case 5: {
                this.quantity = Integer.parseInt(data);
                break;
            }
            case 1:
            case 6: {
                // the leading fields are parsed but not stored
                final String[] parts;
                Integer.parseInt((parts = TextRenderer.split(data, ","))[0]);
                this.quantity = Integer.parseInt(parts[1]);
                break;
            }
            case 3: {
                this.quantity = Integer.parseInt(data);
                break;
            }
            case 2: {
                final String[] parts;
                Integer.parseInt((parts = TextRenderer.split(data, ","))[0]);
                Integer.parseInt(parts[1]);
                this.quantity = Integer.parseInt(parts[2]);
                break;
            }
            case 7: {
                this.quantity = Integer.parseInt(data);
                break;
            }
            case 4: {
                this.quantity = Integer.parseInt(data);
                break;
            }
        }
    }
}
