package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list entry offering an SMS: title is shown, subtitle is the SMS text and hint the number to
 * send it to (a 4-digit short code).
 */
public final class MessageBox extends ListItem {
   public String title = "";
   public String subtitle = "";
   public String hint = "";

   /**
    * No icon and no popup: an entry shows only its title.
    */
   public final void drawIcon(Graphics g, int x, int y, boolean selected) {
   }

   public final void drawItemBounds(Graphics g, int x, int y, int width, int height, boolean selected) {
      // The selected title is drawn in a different colour.
      TextRenderer.drawText(g, this.title, x + 5, y + (height >> 1), selected ? 16776960 : 16777215, 0, 6);
   }

   public final void drawItemAt(Graphics g, int x, int y) {
   }
}
