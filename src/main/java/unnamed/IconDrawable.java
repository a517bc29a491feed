package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconDrawable extends ItemCard {

    public IconDrawable()
    {
				this.xOffset = 33;
				this.minHeight = 30;
    }

    /**
     * Draws the avatar (cloud) icon for this card, as its info box does; id 1 maps to icon 0.
     */
    public final void drawIcon(Graphics graphics, int x, int y, boolean animate) {
			ImageCache.instance.drawCloudIcon(graphics, this.id, x, y, 0);
    }
}
