package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An owned food or bait item (kind 5). Ids 3 and 4 are bait; lower ids are fish food.
 */
public final class FishIcon extends ItemCard {
   public FishIcon() {
      this.itemId = 5;
   }

   public final void drawIcon(Graphics g, int x, int y, boolean selected) {
      // The icon index is id - 1: id 1 draws icon 0, id 3 draws icon 2.
      ImageCache.instance.drawPlayerIcon(g, this.id - 1, x, y, 0);
   }
}
