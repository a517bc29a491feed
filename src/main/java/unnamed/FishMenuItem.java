/*
 * A button that paints a fish icon instead of its text, placed half an icon-frame width right of x
 * less 8, and 5 pixels above y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class FishMenuItem extends Button {
   private final FishIcon icon;

   FishMenuItem(FeedFishAction action, String label, Action command, FishIcon icon) {
      super(label, command);
      this.icon = icon;
   }

   public final void draw(Graphics graphics, int x, int y) {
      this.icon.drawIcon(graphics, x + ImageCache.instance.img2Icon.frameWidth / 2 - 8, y - 5, true);
   }
}
