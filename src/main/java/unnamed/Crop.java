/*
 * Holds one player's shown state and draws it. addGain and spend do not touch currency directly:
 * they queue amounts that update(), called once per frame, moves into currency a step at a time,
 * and update also drives the blinking name colour. updateLevel derives level and bar progress from
 * exp. paintCard, drawNameBox, drawCompactCard, drawTooltip and drawItemBounds draw the same
 * player in different layouts. The three middle ones show the chat lines from setLines for a
 * limited number of draws.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Crop extends Mail {
   /**
    * Texts built by paintCard and reused while needsLayout stays true.
    */
   private String goldText = "";
   private String xuText = "";
   private String cardName = "";
   /**
    * Chat bubble lines from setLines; the draw methods clear them once bubbleTicks passes their
    * limit.
    */
   private Vector bubbleLines = new Vector();
   /**
    * Counts bubble draws, not time; setLines resets it.
    */
   private int bubbleTicks = 0;
   public int x;
   /** The player's money: [0] Gold, [1] Xu. */
   public int[] currency = new int[2];
   public String header;
   /**
    * Amounts still to be added to currency, one per slot; update() moves them over in steps.
    */
   private long[] pendingAmounts;
   /**
    * Per-frame step for each slot, set only by addGain and spend, so update keeps the same step
    * until the pending total runs out.
    */
   private long[] stepAmounts;
   public String footer = "";
   public String levelLabel;
   public int extraCount;
   public boolean isBlinking;
   public boolean isDisabled;
   public int iconId;
   /**
    * Two name colours that drawNameBox alternates while isBlinking is set; blinkIndex picks one.
    */
   private int[] blinkColors = new int[]{16711680, 16776960};
   private int blinkIndex;
   /**
    * Name cut by shortenName; it stays null until that runs, and drawNameBox and drawCompactCard
    * draw it.
    */
   private String nameShort;
   private int frameCounter;
   /**
    * Percent of the way through the current level, set by updateProgress; paintCard scales the bar
    * height from it.
    */
   private float levelProgress;
   public boolean enabled;
   /**
    * Created on the first drawItemBounds call with that call's position, width and descText, then
    * reused.
    */
   private ScrollingLabel progressBar;
   /**
    * Static, so shared by every Crop. paintCard rebuilds its cached texts only while this is false
    * and then sets it true; update and setStat clear it when money changes.
    */
   public static boolean needsLayout = false;
   public String levelText;
   public static int count = 0;
   /**
    * Saved by the last paintCard together with posX and posY so the card can be repainted later,
    * as ChangeAvatarAction does.
    */
   public Graphics graphics;
   public boolean isOwned;
   public boolean isHighlighted;
   private int menuWidth;
   public String title;
   public String caption = "";
   public String descText = "";
   public int posX;
   public int posY;
   public int friendStatus = 0;
   /** Friend-request mode; 1 turns every request down without asking. */
   public int acceptMode;
   public boolean isFriend;

   public Crop() {
      // Two slots, matching currency, because update and getStat index both arrays with the same
      // index.
      this.pendingAmounts = new long[]{0L, 0L};
      this.stepAmounts = new long[]{0L, 0L};
   }

   public final int getLevel() {
      return this.level;
   }

   /**
    * Queues a change to currency slot index (0 or 1) that update() shows over several frames. The
    * step is a fifth of the pending total, at least 1. Example: pending 23 gives a step of 4.
    * A negative total steps down by at least 1, as in spend.
    */
   public final void addGain(long amount, int index) {
      if (amount != 0L) {
         this.pendingAmounts[index] += amount;
         this.stepAmounts[index] = this.pendingAmounts[index] / 5L;
         if (this.stepAmounts[index] == 0L) {
            this.stepAmounts[index] = this.pendingAmounts[index] < 0L ? -1L : 1L;
         }
      }
   }

   /**
    * Keeps the first six characters and appends "..." when the name is longer; a name of six or
    * fewer characters stays whole.
    */
   public final void shortenName() {
      String shortName = this.name;
      if (shortName.length() > 6) {
         shortName = new StringBuffer().append(shortName.substring(0, 6)).append("...").toString();
      }

      this.nameShort = shortName;
   }

   /**
    * Like addGain with the sign reversed. When the pending total is too small to split, the step
    * is 1 toward zero. Example: pending -3 divides to 0, so the step becomes -1.
    */
   public final void spend(int amount, int index) {
      if (amount != 0) {
         this.pendingAmounts[index] -= (long)amount;
         this.stepAmounts[index] = this.pendingAmounts[index] / 5L;
         if (this.stepAmounts[index] == 0L) {
            this.stepAmounts[index] = this.pendingAmounts[index] < 0L ? -1L : 1L;
         }
      }
   }

   /**
    * Gives the share of the current level's exp span, in percent. Level L starts at 200·L² exp and
    * the next level at 200·(L+1)², a span of 200·(2L+1). Example: exp 1900 at level 3 gives
    * (1900-1800)/1400·100, about 7.1. It reads the stored level, so level must be set first, as
    * updateLevel does.
    */
   public final void updateProgress() {
      this.levelProgress =
         (float)(this.exp - this.level * this.level * 200) / (float)(200 * (2 * this.level + 1)) * 100.0F;
   }

   /**
    * Level is floor(sqrt(exp/200)) using integer division first. Example: exp 1900 gives 9, sqrt
    * 3, so level 3. Returns true only when the level rises. The level bar follows the new exp.
    */
   public final boolean updateLevel() {
      boolean leveledUp = false;
      int newLevel = (int)Math.sqrt(this.exp / 200);
      if (this.level < newLevel) {
         leveledUp = true;
      }

      // The new level is stored even when it is lower; only a rise is reported.
      this.level = newLevel;
      this.levelText = new StringBuffer().append("Lv ").append(this.level).toString();
      this.levelLabel = new StringBuffer().append("").append(this.level).toString();
      this.updateProgress();
      return leveledUp;
   }

   /**
    * The centered flag is not used; the icon is drawn at x, y with anchor 0.
    */
   public final void drawIcon(Graphics graphics, int x, int y, boolean centered) {
      ImageCache.instance.drawCloudIcon(graphics, this.iconId, x, y, 0);
   }

   /**
    * Call once per frame. A slot with a pending amount gains its step until what remains is no
    * larger than the step, then takes the remainder and drops to zero. Example: pending 23 with
    * step 4 adds 4 five times and then 3. Clearing needsLayout makes the next paintCard rebuild
    * its money texts.
    */
   public final void update() {
      // Moves pending currency changes into the shown amounts step by step
      for (int index = 0; index < 2; index++) {
         if (this.pendingAmounts[index] != 0L) {
            if (Math.abs(this.pendingAmounts[index]) > Math.abs(this.stepAmounts[index])) {
               this.pendingAmounts[index] -= this.stepAmounts[index];
               this.currency[index] = (int) ((long) this.currency[index] + this.stepAmounts[index]);
               if (needsLayout) {
                  needsLayout = false;
               }
            } else {
               this.currency[index] = (int) ((long) this.currency[index] + this.pendingAmounts[index]);
               this.pendingAmounts[index] = 0L;
               if (needsLayout) {
                  needsLayout = false;
               }
            }
         }
      }

      this.frameCounter++;
      // Every tenth frame blinkIndex flips between 0 and 1, so a blinking name changes colour
      // every ten frames.
      if (this.frameCounter % 10 == 0) {
         this.blinkIndex = 1 - this.blinkIndex;
      }

      // The counter goes back to 0 once it passes 999999, which keeps it small.
      if (this.frameCounter > 999999) {
         this.frameCounter = 0;
      }
   }

   public final void paintCard(Graphics g, int x, int y) {
      // While the pond screen is feeding, nothing is drawn, and graphics and position are not
      // updated either.
      if (!FishPondScreen.getInstance().feeding) {
         this.graphics = g;
         this.posX = x;
         // The card is drawn 5 pixels above the requested y; top and the saved posY both use this
         // shifted value.
         this.posY = y - 5;
         int top = this.posY;
         // Layout is redone only while needsLayout is false; otherwise the cached texts and
         // menuWidth are drawn as they are.
         if (!needsLayout) {
            Crop self = this;
            this.goldText = new StringBuffer().append(self.currency[0]).append(" ").append("Gold").toString();
            this.xuText = new StringBuffer().append(self.currency[1]).append(" ").append("Xu").toString();
            this.cardName = self.name;
            // Names longer than 10 characters are cut to 10 and get "..." appended.
            if (self.cardName.length() > 10) {
               self.cardName = self.cardName.substring(0, 10);
               self.cardName = new StringBuffer().append(self.cardName).append("...").toString();
            }

            int goldWidth = TextRenderer.font.stringWidth(self.goldText);
            int xuWidth = TextRenderer.font.stringWidth(self.xuText);
            // menuWidth is the widest of the gold, xu and name texts, and it sets width.
            self.menuWidth = goldWidth > xuWidth ? goldWidth : xuWidth;
            int nameWidth = TextRenderer.font.stringWidth(self.cardName);
            self.menuWidth = self.menuWidth > nameWidth ? self.menuWidth : nameWidth;
            needsLayout = true;
         }

         // Width is 60 pixels for the icon and level bar plus menuWidth.
         this.width = 60 + this.menuWidth;
         this.height = 40 + top;
         g.setColor(2451533);
         g.fillRect(x + 4, 5 + top, 32, 32);
         ImageCache.instance.drawCloudIcon(g, this.iconId > 0 ? this.iconId : 0, x + 2, 5 + top, 0);
         g.setColor(0);
         g.fillRect(x + 38, 5 + top, 4, 32);
         g.setColor(16776960);
         // The level bar fills upward from the bottom of a 32-pixel column. levelProgress is cut
         // to an int before scaling, so 7.1 percent gives 32*7/100 = 2 pixels, drawn 30 pixels
         // below the column top.
         g.fillRect(x + 38, top + 5 + (32 - 32 * (int) this.levelProgress / 100), 4, 32 * (int) this.levelProgress / 100);
         TextRenderer.drawTextOutlined(g, this.levelText, x + 25, 43 + top, 16777215, 3);
         TextRenderer.drawText(g, this.cardName, x + 50 + this.menuWidth / 2, 4 + top, 16777215, 1);
         ImageCache.instance.drawRockIcon(g, 0, x + 45, 18 + top, 0);
         TextRenderer.drawTextOutlined(g, this.goldText, x + 55, 16 + top, 16777215, 4);
         ImageCache.instance.drawRockIcon(g, 1, x + 45, 28 + top, 0);
         TextRenderer.drawTextOutlined(g, this.xuText, x + 55, top + 26, 16777215, 4);
      }
   }

   /**
    * Draws the player as a list row: scrolling descText, the icon, an On/Off flag from enabled,
    * the name, and a second line whose label depends on the pond screen's modeIndex. Each mode
    * from -1 to 3 shows levelLabel as the value; any other modeIndex draws neither the name nor
    * the second line.
    */
   public final void drawItemBounds(Graphics sysGdx, int x, int y, int width, int height, boolean scroll) {
      if (this.progressBar == null) {
         this.progressBar = new ScrollingLabel(x + 45, y, width - 50, this.descText);
      }

      this.progressBar.setScrolling(scroll);
      this.progressBar.scroll();
      // A third of the row height, used to place the text rows. Example: height 60 gives 20, so
      // the name sits at y+12 and the second line at y+28.
      int halfHeight = height / 3;
      this.progressBar.setBaseX(y + halfHeight * 2 + 8);
      this.progressBar.draw(sysGdx);
      sysGdx.setColor(5553152);
      sysGdx.fillRect(x, y, height - 10, height);
      ImageCache.instance.drawCloudIcon(sysGdx, this.iconId > 0 ? this.iconId : 0, x + 1, 7 + y, 0);
      if (enabled) {
         TextRenderer.drawText(sysGdx, "On", x + width - 30, y + halfHeight + 5, 65280, 0, 6);
      } else {
         TextRenderer.drawText(sysGdx, "Off", x + width - 30, y + halfHeight + 5, 16711680, 0, 6);
      }

      // Text starts height+10 to the right of x, and the lines below draw 15 pixels left of that.
      int textStartX = x + (height + 10);
      if (FishPondScreen.getInstance().modeIndex == -1) {
         TextRenderer.drawText(sysGdx, this.name, textStartX - 15, y + halfHeight - 8, 65280, 0, 6);
         TextRenderer.drawText(sysGdx, "Cấp độ: ", textStartX - 15, y + halfHeight + 8, 16776960, 0, 6);
         TextRenderer.drawText(sysGdx, this.levelLabel, textStartX + 27, y + halfHeight + 8, 65280, 0, 6);
      } else if (FishPondScreen.getInstance().modeIndex == 0) {
         TextRenderer.drawText(sysGdx, this.name, textStartX - 15, y + halfHeight - 8, 65280, 0, 6);
         TextRenderer.drawText(sysGdx, "Cấp độ: ", textStartX - 15, y + halfHeight + 8, 16776960, 0, 6);
         TextRenderer.drawText(sysGdx, this.levelLabel, textStartX + 27, y + halfHeight + 8, 65280, 0, 6);
      } else if (FishPondScreen.getInstance().modeIndex == 1) {
         TextRenderer.drawText(sysGdx, this.name, textStartX - 15, y + halfHeight - 8, 65280, 0, 6);
         TextRenderer.drawText(sysGdx, "Gold: ", textStartX - 15, y + halfHeight + 8, 16776960, 0, 6);
         TextRenderer.drawText(sysGdx, this.levelLabel, textStartX + 27, y + halfHeight + 8, 65280, 0, 6);
      } else if (FishPondScreen.getInstance().modeIndex == 2) {
         TextRenderer.drawText(sysGdx, this.name, textStartX - 15, y + halfHeight - 8, 65280, 0, 6);
         TextRenderer.drawText(sysGdx, "Xu: ", textStartX - 15, y + halfHeight + 8, 16776960, 0, 6);
         TextRenderer.drawText(sysGdx, this.levelLabel, textStartX + 27, y + halfHeight + 8, 65280, 0, 6);
      } else if (FishPondScreen.getInstance().modeIndex == 3) {
         TextRenderer.drawText(sysGdx, this.name, textStartX - 15, y + halfHeight - 8, 65280, 0, 6);
         TextRenderer.drawText(sysGdx, "Cá", textStartX - 15, y + halfHeight + 8, 16776960, 0, 6);
         TextRenderer.drawText(sysGdx, this.levelLabel, textStartX + 27, y + halfHeight + 8, 65280, 0, 6);
      }
   }

   /** The money as it is, with the changes update() has yet to show (a table's wins and losses). */
   public final int getStat(int resType) {
      return this.currency[resType] + (int) this.pendingAmounts[resType];
   }

   public final void setStat(int amount, int resType) {
      this.currency[0] = amount;
      // Clearing needsLayout makes the next paintCard rebuild the money texts.
      if (needsLayout) {
         needsLayout = false;
      }
   }

   /**
    * Replaces any current bubble with text wrapped at width 60 and restarts the draw count, so a
    * new message gets the full display time.
    */
   public final void setLines(String text) {
      this.bubbleLines.removeAllElements();
      this.bubbleTicks = 0;
      String[] wrapped = TextRenderer.font.wrap(text, 60);

      for (int index = 0; index < wrapped.length; ++index) {
         this.bubbleLines.addElement(wrapped[index]);
      }
   }

   /**
    * Draws the icon, shortened name and slot 0 amount, with a marker when the player is
    * highlighted, or owned and not disabled. Anchor 8 puts the text at x and the marker 10 pixels
    * left of x instead of 30 pixels right of x, and opens the bubble to the left at x-60.
    */
   public final void drawNameBox(Graphics g, int x, int y, int anchor) {
      int textX;
      int iconX = textX = x + 30;
      int top = y;
      if (8 == anchor) {
         textX = x;
         iconX = x - 10;
      }

      if (this.isHighlighted) {
         ImageCache.instance.coinIcon.draw(0, iconX, y + 5, 0, g);
      } else if (this.isOwned && !this.isDisabled) {
         ImageCache.instance.coinIcon.draw(1, iconX, y + 5, 0, g);
      }

      ImageCache.instance.drawCloudIcon(g, this.iconId > 0 ? this.iconId : 0, x, 5 + y, 0);
      // While blinking, the colour alternates between the two blinkColors at the pace set by
      // update; otherwise it stays fixed.
      if (this.isBlinking) {
         TextRenderer.drawText(g, this.nameShort, textX, 15 + y, this.blinkColors[this.blinkIndex], 0, anchor);
      } else {
         TextRenderer.drawText(g, this.nameShort, textX, 15 + y, 16776960, 0, anchor);
      }

      StringBuffer text = new StringBuffer();
      int index = 0;
      Crop self = this;
      TextRenderer.drawText(g, text.append(self.currency[index]).append("").toString(), textX, y + 30, 65280, 0, anchor);
      if (this.bubbleLines.size() > 0) {
         // The bubble is 15 pixels per line high and 80 wide.
         int bubbleHeight = 15 * this.bubbleLines.size();
         int bubbleY = top - 5;
         int bubbleX = x + 33;
         int lineX = x + 30;
         if (anchor == 8) {
            bubbleX = x - 60;
            lineX = x;
         }

         Drawer.drawFrame(g, bubbleX, bubbleY, 80, bubbleHeight, 1, 16777215, 7519981);
         int lineCount = this.bubbleLines.size();

         for (int line = 0; line < lineCount; ++line) {
            String lineText = (String)this.bubbleLines.elementAt(line);
            int lineY = bubbleY + line * 15;
            TextRenderer.drawTextOutlined(g, lineText, lineX + 5, lineY, 0, anchor);
         }

         // Each draw counts once, so on the 101st draw the ticks pass 100 and the bubble empties.
         ++this.bubbleTicks;
         if (this.bubbleTicks > 100) {
            this.bubbleLines.removeAllElements();
         }
      }

   }

   /**
    * Smaller card with the icon and, beside it, the shortened name and slot 0 amount. The bubble
    * always opens to the right and has the same 101-draw limit as drawNameBox.
    */
   public final void drawCompactCard(Graphics g, int x, int y, int anchor) {
      g.setColor(6584236);
      g.fillRect(x, y, 33, 33);
      ImageCache.instance.drawCloudIcon(g, this.iconId, x, y + 1, 0);
      Drawer.drawFrame(g, x + 32, y + 2, 53, 30, 1, 5348813, 3169657);
      StringBuffer text;
      TextRenderer.drawTextSmall(g, this.nameShort, x + 35, y + 5, 0, 20);
      text = new StringBuffer();
      int index = 0;
      Crop self = this;
      TextRenderer.drawText(g, text.append(self.currency[index]).append("").toString(), x + 35, y + 18, 0, 20);
      if (this.bubbleLines.size() > 0) {
         int bubbleHeight = 15 * this.bubbleLines.size();
         // From here on, x and y are reused as the bubble's coordinates.
         y -= 5;
         int bubbleX = x + 33;
         x += 30;
         Drawer.drawFrame(g, bubbleX, y, 80, bubbleHeight, 1, 16777215, 7519981);
         int lineCount = this.bubbleLines.size();

         for (int line = 0; line < lineCount; ++line) {
            String lineText = (String)this.bubbleLines.elementAt(line);
            int lineY = y + line * 15;
            TextRenderer.drawTextOutlined(g, lineText, x + 5, lineY, 0, 0);
         }

         ++this.bubbleTicks;
         if (this.bubbleTicks > 100) {
            this.bubbleLines.removeAllElements();
         }
      }

   }

   /**
    * Tooltip with the icon, full name and slot 0 amount. The highlighted marker takes precedence;
    * hideOwned suppresses only the owned one. Side 2 puts the bubble to the right of the icon at
    * y, and any other side stacks it above y. This bubble clears after 51 draws rather than 101.
    */
   public final void drawTooltip(Graphics g, int x, int y, int side, boolean hideOwned) {
      ImageCache.instance.drawCloudIcon(g, this.iconId, x + 6, y + 2, 0);
      TextRenderer.drawText(g, this.name, x + 20 + 6, y + 30 + 2, 3801118, 1);
      TextRenderer.drawText(g, new StringBuffer().append(this.currency[0]).append("").toString(), x + 20 + 6, y + 30 + 16, 0, 1);
      if (this.isHighlighted) {
         ImageCache.instance.coinIcon.draw(0, x + 5, y - 30, 0, g);
      } else if (this.isOwned && !hideOwned) {
         ImageCache.instance.coinIcon.draw(1, x + 5, y - 30, 0, g);
      }

      if (this.bubbleLines.size() > 0) {
         int bubbleHeight = 15 * this.bubbleLines.size();
         int bubbleY = y - bubbleHeight;
         int bubbleX = x;
         if (side == 2) {
            bubbleX = x + 37;
            bubbleY = y;
         }

         Drawer.drawFrame(g, bubbleX, bubbleY, 80, bubbleHeight, 1, 16777215, 7519981);
         int lineCount = this.bubbleLines.size();

         for (int line = 0; line < lineCount; ++line) {
            String lineText = (String)this.bubbleLines.elementAt(line);
            int lineY = bubbleY + line * 15;
            TextRenderer.drawTextOutlined(g, lineText, bubbleX + 5, lineY, 0, 20);
         }

         ++this.bubbleTicks;
         if (this.bubbleTicks > 50) {
            this.bubbleLines.removeAllElements();
         }
      }

   }
}
