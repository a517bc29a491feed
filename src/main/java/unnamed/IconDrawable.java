package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconDrawable extends ItemCard {

    public IconDrawable()
    {
				this.xOffset = 33;
				this.minHeight = 30;
    }

    /**
     * Draws the cloud icon for this card; the icon index is zero-based, so type 1 maps to icon 0.
     */
    public final void drawItem(Graphics graphics, int x, int y, boolean animate) {
			ImageCache.instance.drawCloudIcon(graphics, this.type - 1, x, y, 0);
    }
}
