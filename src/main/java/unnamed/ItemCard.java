/*
 * Base for list entries that show an item with a count. drawItemBounds writes the item name in a
 * row, wrapped to the row width and centred vertically. drawItemAt draws a 125-pixel-wide detail
 * box with icon and quantity, moved so it stays on screen. drawIcon draws nothing here, so a
 * picture appears only where a subclass overrides it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class ItemCard extends ListItem {
   public short itemId;
   public int quantity;
   public int minHeight;
   public int xOffset;

   public void drawIcon(Graphics g, int x, int y, boolean selected) {
   }

   public void drawItemBounds(Graphics g, int paddingLeft, int paddingTop, int descWidth, int descHeight, boolean isAvailable) {
      String[] lines = TextRenderer.font.wrap(this.name, descWidth - 4);
      // Vertical middle of the row. Example: top 10 and height 40 give 30.
      int textY = paddingTop + (descHeight >> 1);
      if (lines.length >= 2) {
         // Name wraps onto several lines
         textY -= 7;

         for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawText(g, lines[i], paddingLeft + 2, textY, 3801118, 6);
            textY += 15;
         }

      } else {
         // Name fits on one line
         TextRenderer.drawText(g, this.name, paddingLeft + 2, textY, 3801118, 6);
      }
   }

   public void drawItemAt(Graphics g, int paddingLeft, int paddingTop) {
      int boxHeight = 50;
      // The box is at least 50 tall, or minHeight plus 10 when that is more.
      if (boxHeight < this.minHeight + 10) {
         boxHeight = this.minHeight + 10;
      }

      boolean flipDown = false;
      // Near the bottom, the box is pulled up to end 20 pixels above the screen edge and shifted
      // 32 right. Example: screen height 320, top 290 and box 50 give a new top of 250.
      if (paddingTop + boxHeight > main.GameCanvas.screenHeight - 20) {
         paddingTop -= paddingTop + boxHeight - (main.GameCanvas.screenHeight - 20);
         paddingLeft += 32;
         flipDown = true;
      }

      // Keeps the right edge on screen; a box that was shifted right above is pushed a further 32
      // left.
      if (paddingLeft + 125 > main.GameCanvas.screenWidth) {
         paddingLeft -= paddingLeft + 125 - main.GameCanvas.screenWidth;
         if (flipDown) {
            paddingLeft -= 32;
         }
      }

      Drawer.drawPanel(g, paddingLeft, paddingTop, 125, boxHeight, 10871552, 2504448, 1);
      this.drawIcon(g, paddingLeft + 3, paddingTop + 5, false);
      paddingTop += 15;
      TextRenderer.drawTextOutlined(g, "Số lượng " + this.quantity, this.xOffset + paddingLeft + 10, paddingTop, 0, 4);
   }
}
