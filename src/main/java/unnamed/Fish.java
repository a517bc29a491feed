package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A food pellet in the pond, at a random spot of the visible part near the surface. A falling
 * pellet drops quickly and cannot be eaten yet; after that it sinks slowly until a fish eats it or
 * it passes the bottom, where FishPondScreen drops it.
 */
public final class Fish {
   public ScreenPosition position;
   public boolean falling;

   public Fish() {
      // x stays 20 pixels in from each edge of the visible part; y starts within the top 30
      // pixels.
      this.position = new ScreenPosition(FishPondScreen.scrollY + RandomUtil.between(20, GameCanvas.screenWidth - 20), RandomUtil.between(0, 30));
   }

   public final void update() {
      if (this.falling) {
         this.position.posY += 4;
         // A falling pellet drops 4 pixels a frame until y reaches 60, then sinks 1 pixel a frame.
         if (this.position.posY >= 60) {
            this.falling = false;
         }
      } else {
         ++this.position.posY;
      }
   }

   public final void paint(Graphics g) {
      ImageCache.instance.drawTreeIcon(g, 0, this.position.posX - 4, this.position.posY - 4, 0);
   }
}
