package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * Base of the item info records that ItemStore keeps (one table per kind), of their info popups
 * and of the player card. name comes from ListItem. params holds an item's two prices, [0] Gold
 * and [1] Xu (the player's money is Crop.currency). An update record (applyUpdates) uses only
 * kind, name and version.
 */
public class Mail extends ListItem {
   public short kind;
   public int version;
   public int[] params = new int[2];
   public int order;
   public int buyPrice;
   /** Position in its info table, set by setIndex after loading. */
   public int index;
   /** Item type sent with a purchase; setIndex starts it at the table kind. */
   public int itemType;
   public int type;
   public int exp;
   /** Required level of an item, or a player's level. */
   public int level;
   public int group;
   public String hint = "";
   /** Popup text, filled by buildLines(). */
   public Vector lines;
   /** Popup size, computed by buildLines(). */
   public int width;
   public int height;
   /** The icon beside the first two popup lines. */
   public int iconWidth = 32;
   public int iconHeight = 32;
   public Image image;
   public int[] frameSet;

   public void setIndex(int index) {
      this.index = index;
      this.itemType = this.kind;
   }

   /**
    * Rebuilds lines, width and height; the base record has only its two prices.
    */
   public void buildLines() {
      this.lines = new Vector();
      // A zero price still takes an empty line, so the two price lines keep slots 0 and 1 and
      // later lines always land below the icon.
      this.lines.addElement(this.params[0] > 0 ? "Gold " + this.params[0] : "");
      this.lines.addElement(this.params[1] > 0 ? " Xu " + this.params[1] : "");
      this.fitToLines(18);
   }

   /** Sizes the popup to lines: the two price lines sit beside the icon, the rest below it. */
   protected final void fitToLines(int extraHeight) {
      int maxWidth = 0;
      for (int i = 0; i < this.lines.size(); i++) {
         int lineWidth = TextRenderer.font.stringWidth((String)this.lines.elementAt(i)) + (i <= 1 ? this.iconWidth : 0);
         if (lineWidth > maxWidth) {
            maxWidth = lineWidth;
         }
      }
      this.width = maxWidth + 20;
      // Example: two lines with extraHeight 18 give 18 * 2 + 18 = 54 pixels.
      this.height = 18 * this.lines.size() + extraHeight;
   }

   public void drawIcon(Graphics g, int x, int y, boolean selected) {
   }

   public void drawItemBounds(Graphics g, int x, int y, int width, int height, boolean selected) {
      this.drawIcon(g, x + 2, y + 2, selected);
      TextRenderer.drawText(g, this.name, x + this.iconWidth + 6, y + (height >> 1), 16777215, 0, 6);
   }

   /**
    * Info popup at (x, y): icon with the two price lines beside it, the other lines below. The box
    * is kept on screen.
    */
   public void drawItemAt(Graphics g, int x, int y) {
      // lines is built on first draw; setting it to null makes the next draw rebuild it.
      if (this.lines == null) {
         this.buildLines();
      }
      // Only the bottom and right edges are clamped. The box ends 20 pixels above the screen
      // bottom, and a box larger than the screen gets a negative position.
      if (y + this.height > GameCanvas.screenHeight - 20) {
         y = GameCanvas.screenHeight - 20 - this.height;
      }
      if (x + this.width > GameCanvas.screenWidth) {
         x = GameCanvas.screenWidth - this.width;
      }
      Drawer.drawPanel(g, x, y, this.width, this.height, 10871552, 2504448, 1);
      this.drawIcon(g, x + 3, y + 5, true);
      y += 5;
      for (int i = 0; i < this.lines.size(); i++) {
         TextRenderer.drawText(g, (String)this.lines.elementAt(i), i <= 1 ? x + this.iconWidth + 10 : x + 10, y, 0, 4);
         // After the second line, y moves down by iconHeight in all, so the third line starts
         // below the icon. With iconHeight 32 the lines sit at y + 5, y + 20, then y + 52.
         if (i == 1) {
            y += this.iconHeight - 15;
         }
         y += 15;
      }
   }
}
