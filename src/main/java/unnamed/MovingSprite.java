/*
 * Sprite that eases from its current position toward a target and draws a tile assembled from
 * regions of ImageCache images chosen by frame. step moves it halfway each call, and paint draws
 * it at the current position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MovingSprite {
   public int frame;
   public int targetX;
   public int targetY;
   public int currentX;
   public int currentY;
   /**
    * Indexed by row = frame / 4 to pick the 8-px column of the first region, so frame must stay
    * below 52.
    */
   private static int[] frameIndexes = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0, 1};

   public MovingSprite(final int frame) {
      // Stored through a byte cast, so values above 127 wrap to negatives.
      this.frame = (byte)frame;
   }

   // moves halfway to the target; -1 when already there, 0 when it snaps in, 1 while moving
   public final int step() {
      if (this.currentX == this.targetX && this.currentY == this.targetY) {
         return -1;
      } else if (Math.abs((this.targetX - this.currentX) / 2) <= 1 && Math.abs((this.targetY - this.currentY) / 2) <= 1) {
         this.currentX = this.targetX;
         this.currentY = this.targetY;
         return 0;
      } else {
         if (this.currentX != this.targetX) {
            this.currentX += (this.targetX - this.currentX) / 2;
         }

         if (this.currentY != this.targetY) {
            this.currentY += (this.targetY - this.currentY) / 2;
         }

         return 1;
      }
   }

   public final void paint(final Graphics g) {
      // Frame 14 gives row 3 and column 2.
      int row = this.frame / 4;
      int column = this.frame % 4;
      g.drawImage(ImageCache.instance.frameImage, this.currentX, this.currentY, 20);
      // Columns 0 and 1 take the upper 9-px strip, 2 and 3 the lower one.
      if (column < 2) {
         g.drawRegion(ImageCache.instance.bushImage2, frameIndexes[row] << 3, 0, 8, 9, 0, this.currentX + 2, this.currentY + 2, 20);
      } else {
         g.drawRegion(ImageCache.instance.bushImage2, frameIndexes[row] << 3, 9, 8, 9, 0, this.currentX + 2, this.currentY + 2, 20);
      }

      // Small 7x8 region picked by column, 8 px per column.
      g.drawRegion(ImageCache.instance.bushImage2, 90, 18 + (column << 3), 7, 8, 0, this.currentX + 2, this.currentY + 14, 20);
      // Rows 8, 9 and 10 replace the column with 6, 4 and 5 for the large region below.
      if (row == 8) {
         column = 6;
      } else if (row == 9) {
         column = 4;
      } else if (row == 10) {
         column = 5;
      }

      // Columns below 4 draw an 18x18 region; 4 and above a 26x31 region at (column-4)*26, shifted
      // right 7 px for column 4 and 5 px otherwise.
      if (column < 4) {
         g.drawRegion(ImageCache.instance.bushImage2, column * 18, 18, 18, 18, 0, this.currentX + 8, this.currentY + 22, 20);
      } else if (column == 4) {
         g.drawRegion(ImageCache.instance.bushImage2, (column - 4) * 26, 36, 26, 31, 0, this.currentX + 7, this.currentY + 10, 20);
      } else {
         g.drawRegion(ImageCache.instance.bushImage2, (column - 4) * 26, 36, 26, 31, 0, this.currentX + 5, this.currentY + 10, 20);
      }

   }
}
