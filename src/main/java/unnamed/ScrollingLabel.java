/*
 * One line of text that, when wider than its visible width, bounces sideways between baseX and the
 * point where its right end meets the visible edge. A ScreenPosition holds the state: posX is the
 * current x, posY the y and extraB the step per scroll call. setScrolling starts or stops motion,
 * and scroll has to be called each frame to move it. Only the four-argument constructor creates
 * that position, so the other methods need it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingLabel {

   private ScreenPosition position;
   private int visibleWidth;
   private String text;
   private int baseX;
   private int textWidth;


   public ScrollingLabel() {}

   public ScrollingLabel(int x, int y, int width, String text) {
      this.position = new ScreenPosition(x, y);
      this.visibleWidth = width;
      this.text = text;
      this.textWidth = TextRenderer.font.stringWidth(text);
      this.baseX = x;
   }

   public final void setSpeed(int speed) {
      this.position.posX = 3;
   }

   public final void setBaseX(int baseX) {
      this.position.posY = baseX;
   }

   public final void setText(String s) {
      this.text = s;
      if(this.text == null) {
         this.text = "";
      }

      // Null becomes an empty string, so the width measurement and drawing always have text.
      this.textWidth = TextRenderer.font.stringWidth(this.text);
   }

   public final void setScrolling(boolean scrolling) {
      if(scrolling) {
         this.position.extraB = 1;
      } else {
         this.position.extraB = 0;
         this.position.posX = this.baseX;
      }

   }

   public final void draw(Graphics g) {
      TextRenderer.drawText(g, this.text, this.position.posX, this.position.posY, '\uff00', 0, 6);
   }

   public final void drawPlain(Graphics g, int width) {
      TextRenderer.drawText(g, this.text, this.position.posX, this.position.posY, 0, 6);
   }

   public final void drawColored(Graphics g, int color) {
      TextRenderer.drawText(g, this.text, this.position.posX, this.position.posY, color, 6);
   }

   // Bounces the text back and forth when it is wider than the visible area
   public final void scroll() {
      if(this.textWidth > this.visibleWidth) {
         this.position.posX -= this.position.extraB;
         // Lower limit example: baseX 10, visibleWidth 100 and textWidth 160 give -50, where the
         // right end meets the visible edge; the step flips there and again on reaching baseX.
         if(this.position.posX < this.baseX - this.textWidth + this.visibleWidth) {
            this.position.posX = this.baseX - this.textWidth + this.visibleWidth;
            this.position.extraB = -this.position.extraB;
         }

         if(this.position.posX > this.baseX) {
            this.position.posX = this.baseX;
            this.position.extraB = -this.position.extraB;
         }
      } else {
         this.position.posX = this.baseX;
      }

   }
}
