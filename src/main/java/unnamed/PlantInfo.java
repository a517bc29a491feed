/*
 * Gives a plant entry its info lines and its drawing: the text comes from the price params, level
 * and description, and every draw uses the image cache's animation for this id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Plant table entry (kind 2). Plants are unique: one of each can be owned.
 */
public final class PlantInfo extends Mail {
   public int maxCount;
   public int cooldown;
   public int rarity;

   public final void buildLines() {
      this.lines = new Vector();
      // Gold and xu lines appear only for positive prices; the level line always appears and the
      // description only when it is not empty.
      if (this.params[0] > 0) {
         this.lines.addElement("Gold " + this.params[0]);
      }
      if (this.params[1] > 0) {
         this.lines.addElement(" Xu " + this.params[1]);
      }
      this.lines.addElement("Cấp độ " + this.level);
      if (this.description.length() > 0) {
         this.lines.addElement(this.description);
      }
      this.fitToLines(8);
   }

   public final void drawIcon(Graphics g, int x, int y, boolean selected) {
      // The icon is frame 0, unmirrored, whatever the value of selected.
      this.drawFrame(g, x, y, 0);
   }

   public final void drawFrame(Graphics g, int x, int y, int frame) {
      this.drawFrame(g, x, y, frame, 0);
   }

   /** The plant's animation frame; transform 2 mirrors it. */
   public final void drawFrame(Graphics g, int x, int y, int frame, int transform) {
      ImageCache.instance.drawAnim(g, this.id, frame, x, y, transform);
   }
}
