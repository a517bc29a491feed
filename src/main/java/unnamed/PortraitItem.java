/*
 * Item card drawn as a water icon whose index is the id minus one, so id 3 draws icon 2; negative
 * ids draw nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PortraitItem extends ItemCard {

   public PortraitItem() {
      this.xOffset = 21;
      this.minHeight = 21;
   }

   public final void drawIcon(Graphics g, int x, int y, boolean flag) {
      if(this.id >= 0) {
         ImageCache.instance.drawWaterIcon(g, this.id - 1, x, y, 0);
      }

   }
}
