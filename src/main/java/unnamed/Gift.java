package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An owned special item (kind 6) with its table entry attached.
 */
public final class Gift extends ItemCard {
   public ItemInfoPanel2 info;

   public Gift(int id) {
      this.id = id;
      this.itemId = 6;
   }

   public final void drawIcon(Graphics g, int x, int y, boolean selected) {
      // Until info is attached, nothing is drawn for this item.
      if (this.info != null) {
         this.info.drawIcon(g, x, y, selected);
      }
   }
}
