/*
 * Sizes a box that lists an item's Gold and Xu prices from params[0] and params[1]. buildLines
 * always adds exactly two lines, each empty when its price is not above 0, and then sets width and
 * height from them. drawIcon uses the item's id as the icon.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ResourceInfoBox extends Mail {

   public final void buildLines() {
      // Previous lines are dropped, so each call rebuilds from the current params.
      if(this.lines != null) {
         this.lines.removeAllElements();
         this.lines = null;
      }

      this.lines = new Vector();
      String text = "";
      if(this.params[0] > 0) {
         StringBuffer goldBuffer = (new StringBuffer()).append("Gold ");
         text = goldBuffer.append(this.params[0]).toString();
      }

      this.lines.addElement(text);
      text = "";
      if(this.params[1] > 0) {
         StringBuffer xuBuffer = (new StringBuffer()).append(" Xu ");
         text = xuBuffer.append(this.params[1]).toString();
      }

      this.lines.addElement(text);
      int maxWidth = -999;
      int lineCount = this.lines.size();
      int totalHeight = 0;

      for(int index = 0; index < lineCount; ++index) {
         String line = (String)this.lines.elementAt(index);
         int width;
         if(index != 0 && index != 1) {
            width = TextRenderer.font.stringWidth(line);
         } else {
            width = TextRenderer.font.stringWidth(line) + this.iconWidth;
         }

         if(width > maxWidth) {
            maxWidth = width;
         }

         totalHeight += 18;
      }

      // An icon taller than 30 replaces one 18-pixel row with its own height.
      if(this.iconHeight > 30) {
         // Example: iconHeight 40 adds 22 to the two rows' 36, and the height becomes 68.
         totalHeight += this.iconHeight - 18;
      }

      // Adds 20 pixels of padding across the text block and 10 down it.
      this.width = maxWidth + 20;
      this.height = totalHeight + 10;
   }

   public final void drawIcon(Graphics g, int x, int y, boolean selected) {
      ImageCache.instance.drawCloudIcon(g, this.id, x, y, 0);
   }
}
