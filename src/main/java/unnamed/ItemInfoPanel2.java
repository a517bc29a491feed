/*
 * Turns one entry's values into the text lines shown for it, then draws its icon from the tool
 * images; buildLines must run after params, extraText and the three percentages are set, since it
 * reads them only then.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Special item table entry (kind 6): bonuses that last a number of days for every fish in the
 * pond.
 */
public final class ItemInfoPanel2 extends Mail {
   public String extraText = "";
   public int timeReducePercent;
   public int goldBonusPercent;
   public int knBonusPercent;

   /**
    * A value adds a line only when above zero, so params {500, 0} with knBonusPercent 10 gives
    * "Gold 500" and "Tăng 10% KN Khi bán".
    */
   public final void buildLines() {
      this.lines = new Vector();
      if (this.params[0] > 0) {
         this.lines.addElement("Gold " + this.params[0]);
      }
      if (this.params[1] > 0) {
         this.lines.addElement(" Xu " + this.params[1]);
      }
      if (this.extraText.length() > 0) {
         this.lines.addElement(this.extraText);
      }
      if (this.knBonusPercent > 0) {
         this.lines.addElement("Tăng " + this.knBonusPercent + "% KN Khi bán");
      }
      if (this.goldBonusPercent > 0) {
         this.lines.addElement("Tăng " + this.goldBonusPercent + "% Gold Khi bán");
      }
      if (this.timeReducePercent > 0) {
         this.lines.addElement("Giảm " + this.timeReducePercent + "% Thời gian Trưởng thành");
      }
      this.fitToLines(8);
   }

   public final void drawIcon(Graphics g, int x, int y, boolean selected) {
      // The tool icon index is one less than the entry id.
      ImageCache.instance.drawToolIcon(g, this.id - 1, x, y, 0);
   }
}
