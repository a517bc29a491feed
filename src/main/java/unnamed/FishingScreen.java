/*
 * Runs a fishing minigame drawn over the fish pond. On each frame, handleInput turns held keys
 * into flags and speeds: key 2 reels the hook up, key 8 lets it down, and keys 4 and 6 move the
 * rod sprite at fishPosition sideways. update then moves the rod and hook, steers the pond's
 * scrollTargetX and tests the hook against the selected fish in FishPondScreen's slots. A hooked
 * fish leaves its slot and follows the hook, and reeling it up to the rod calls
 * ItemManager.claimPrize.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Fishing screen to catch fish
 *  Drawn as an overlay on the fish pond, whose fishes it checks against the hook
 */
public final class FishingScreen extends ItemCard
{
  /**
   * Rod position. Its x plus the sprite frame width and the bubble width gives the tip that the
   * line hangs from.
   */
  private ScreenPosition fishPosition;
  /**
   * End of the line; catches are tested against this point.
   */
  private ScreenPosition hookPosition;
  private static Sprite fishSprite;
  private int frameIndex;
  private static int[] frameSequence = {0, 1, 2, 3};
  private static Image bannerImage = ImageLoader.loadImage(44);
  private static Image bubbleImage = ImageLoader.loadImage(10);
  private static Image lineImage = ImageLoader.loadImage(35);
  /**
   * Fish taken out of a pond slot; non-null means something is on the hook.
   */
  private Fish2 caughtFish;
  private boolean reeling;
  private boolean pulling;
  /**
   * Per-frame movement. Each grows by one per input call while its key is held, up to 7 vertically
   * and 4 sideways, and is zeroed on release.
   */
  private int reelSpeed;
  private int pullSpeed;
  private boolean leftHeld;
  private boolean rightHeld;
  private int leftSpeed;
  private int rightSpeed;
  private String message;
  private String[] messages = {"Hồ rộng trời bể nhiều cá", "Ao thu lạnh lẽo nước trong veo", "Một chiếc cần câu bé tẻo teo", "Nhiều cá nhỉ"};
  private String[] wrappedLines;
  private int messageTimer;

  static
  {
    Image image;
    // The sheet holds four frames stacked vertically, matching the four entries of frameSequence.
    fishSprite = new Sprite((image = ImageLoader.loadImage(29)), image.getWidth(), image.getHeight() / 4);
  }

  /** Constructor
   *  Sets the starting positions
   */
  public FishingScreen()
  {
    // Centres the rod using the banner width, 20 pixels from the top, with the hook 10 pixels
    // lower under the rod tip.
    this.fishPosition = new ScreenPosition(main.GameCanvas.screenWidth / 2 - bannerImage.getWidth() / 2, 20);
    this.hookPosition = new ScreenPosition(0, this.fishPosition.posY + 10);
    this.hookPosition.posX = this.fishPosition.posX + fishSprite.frameWidth + bubbleImage.getWidth();
  }

  /** Starts a new fishing round: rod and hook back where the constructor puts them, no fish on the hook
   *  and a fresh message from the guide
   */
  public final void reset()
  {
    this.fishPosition.posX = main.GameCanvas.screenWidth / 2 - bannerImage.getWidth() / 2;
    this.fishPosition.posY = 20;
    this.hookPosition.posX = this.fishPosition.posX + fishSprite.frameWidth + bubbleImage.getWidth();
    this.hookPosition.posY = this.fishPosition.posY + 10;
    this.caughtFish = null;
    this.reeling = false;
    this.pulling = false;
    this.leftHeld = false;
    this.rightHeld = false;
    this.frameIndex = 0;
    this.messageTimer = 0;
    this.pickMessage();
  }

  /** Choose a random message from the list
   */
  public final void pickMessage()
  {
    // The index is drawn by RandomUtil.between with bounds 1 and messages.length - 1.
    this.message = this.messages[RandomUtil.between(1, this.messages.length - 1)];
  }

  /** Handles keyboard input. Sets booleans based on current state
   */
  public final void handleInput()
  {
    if (main.GameCanvas.keys[2])
    {
      if (this.reelSpeed < 7)++this.reelSpeed;
      this.reeling = true;
    }
    else
    {
      this.reeling = false;
      this.reelSpeed = 0;
    }
    if (main.GameCanvas.keys[8])
    {
      if (this.pullSpeed < 7)++this.pullSpeed;
      this.pulling = true;
    }
    else
    {
      this.pulling = false;
      this.pullSpeed = 0;
    }
    if (main.GameCanvas.keys[4])
    {
      if (this.leftSpeed < 4)++this.leftSpeed;
      this.leftHeld = true;
    }
    else
    {
      this.leftHeld = false;
      this.leftSpeed = 0;
    }
    if (main.GameCanvas.keys[6])
    {
      if (this.rightSpeed < 4)++this.rightSpeed;
      this.rightHeld = true;
    }
    else
    {
      this.rightHeld = false;
      this.rightSpeed = 0;
    }
    bubbleImage.getWidth();
  }

  /** Updates the screen state
   *  Manages the movement of the hook made by user input
   *  Attemps to check for collisions between the hook and the fishees
   *  Claims the prize once a caught fish has been reeled in
   */
  public final void update()
  {
    ++this.messageTimer;
    if (this.messageTimer > 200)
    {
      this.message = "";
      this.messageTimer = 0;
    }
    int n;
    if (this.reeling)
    {
      // The hook rises until it is level with or above the rod. Only then, with a fish on it, is
      // the prize claimed and the catch cleared.
      if (this.hookPosition.posY > this.fishPosition.posY)
      {
        this.hookPosition.posY -= this.reelSpeed;
      }
      else if (this.caughtFish != null)
      {
        ItemManager.getInstance().claimPrize();
        this.caughtFish = null;
        this.reeling = false;
        this.pulling = false;
      }

      // Frames 0 to 2 animate while the line moves; frame 3 is only set when a fish bites.
      ++this.frameIndex;
      if (this.frameIndex > 2)
      {
        this.frameIndex = 0;
      }
    }
    if (this.pulling)
    {
      if (this.hookPosition.posY < main.GameCanvas.screenHeight - main.GameCanvas.softKeyHeight)
      {
        this.hookPosition.posY += this.pullSpeed;
      }

      ++this.frameIndex;
      if (this.frameIndex > 2)
      {
        this.frameIndex = 0;
      }
    }
    if (this.leftHeld && this.fishPosition.posX > 0)
    {
      this.fishPosition.posX -= this.leftSpeed;
    }

    if (this.rightHeld)
    {
      // Rightward movement stops once the rod tip plus the pond's scrollY reaches worldWidth.
      if (this.fishPosition.posX + fishSprite.frameWidth + bubbleImage.getWidth() + FishPondScreen.getInstance().scrollY < main.GameCanvas.worldWidth)
      {
        this.fishPosition.posX += this.rightSpeed;
      }
    }
    n = this.fishPosition.posX + fishSprite.frameWidth + bubbleImage.getWidth();
    if (this.hookPosition.posX != n)
    {
      // Within 20 pixels of the rod, the hook follows the tip exactly. Deeper down it drifts one
      // pixel per update, so if the tip jumps from 100 to 110, a deep hook reaches it after ten
      // updates.
      if (this.hookPosition.posY - this.fishPosition.posY < 20)
      {
        this.hookPosition.posX = n;
      }
      else if (this.hookPosition.posX <= n)
      {
        ++this.hookPosition.posX;
      }
      else
      {
        --this.hookPosition.posX;
      }
    }

    // Past the middle of the screen, the pond scrolls to 10 beyond the tip. When the rod itself is
    // left of the middle, the later assignment wins and targets 10 before the tip.
    if (n > main.GameCanvas.screenWidth / 2)
    {
      FishPondScreen.getInstance().scrollTargetX = n + 10;
      if (n > main.GameCanvas.worldWidth)
      {
        FishPondScreen.getInstance().scrollTargetX = n + 10;
      }
    }

    if (this.fishPosition.posX < main.GameCanvas.screenWidth / 2)
    {
      FishPondScreen.getInstance().scrollTargetX = n - 10;
    }
    // Only fish whose selected flag is set can be hooked. The first one whose box (xOffset wide,
    // minHeight tall) contains the hook point is taken from its slot, turned to facing 0 and held,
    // and the break limits this to one catch per update.
    for(n = 0; n < FishPondScreen.getInstance().slots.length; ++n)
    {
      if (FishPondScreen.getInstance().slots[n] != null && FishPondScreen.getInstance().slots[n].fish != null && FishPondScreen.getInstance().slots[n].fish.selected)
      {
        Fish2 f = FishPondScreen.getInstance().slots[n].fish;
        FishingScreen screen = this;
        if (f.position.posX <= screen.hookPosition.posX && screen.hookPosition.posX <= f.position.posX + f.xOffset && f.position.posY <= screen.hookPosition.posY && screen.hookPosition.posY <= f.position.posY + f.minHeight)
        {
          FishPondScreen.getInstance().slots[n].fish.facing = 0;
          this.caughtFish = FishPondScreen.getInstance().slots[n].fish;
          this.message = "Há há, câu được chú cá rồi nhé ";
          FishPondScreen.getInstance().slots[n].fish = null;
          this.frameIndex = 3;
          break;
        }
      }
    }

    // The caught fish is pinned to the hook so that paint draws it on the line.
    if (this.caughtFish != null)
    {
      this.caughtFish.position.posX = this.hookPosition.posX;
      this.caughtFish.position.posY = this.hookPosition.posY;
    }

  }

  /** Renders the screen graphics
   */
  public final void paint(Graphics g)
  {
    ImageCache.instance.drawTreeIcon(g, 0, 10, 5, 0);
    TextRenderer.drawText(g, "0", 25, 3, 16777215, 0);
    fishSprite.draw(frameSequence[this.frameIndex], this.fishPosition.posX, this.fishPosition.posY, 0, g);
    g.drawImage(bubbleImage, this.fishPosition.posX + fishSprite.frameWidth, this.fishPosition.posY - 14, 0);
    ScreenPosition hook;
    Graphics g2 = g;
    FishingScreen screen = this;
    // The line image sits 4 pixels left of the hook, and a white line runs to it from the rod tip,
    // 14 pixels above the rod.
    g2.drawImage(lineImage, (hook = this.hookPosition).posX - 4, hook.posY, 0);
    g2.setColor(16777215);
    g2.drawLine(screen.fishPosition.posX + fishSprite.frameWidth + bubbleImage.getWidth(), screen.fishPosition.posY - 14, hook.posX, hook.posY);
    g.drawImage(bannerImage, this.fishPosition.posX - 25, this.fishPosition.posY + fishSprite.frameHeight - 7, 0);
    this.drawMessageBubble(g, this.fishPosition.posX, this.fishPosition.posY);
    // The fish is painted last so that it appears on top of the rod and the bubble.
    if (this.caughtFish != null)
    {
      this.caughtFish.paint(g);
    }
  }

  /** Helper method, does the maths of centering and formatting the bubble that contains
   *  the random messages that the fishing guide repeats
   */
  private void drawMessageBubble(Graphics g, int x, int y)
  {
    // Nothing is drawn once update has cleared the message after 200 calls.
    if (this.message == "")
    {
      return;
    }

    int anchorX = x;
    // Text wraps at 120 pixels, and each line adds 18 pixels to the bubble's height.
    this.wrappedLines = TextRenderer.font.wrap(this.message, 120);
    int lineCount = this.wrappedLines.length;
    int maxWidth = 0;
    int totalHeight = 0;

    for (int i = 0; i < lineCount; ++i)
    {
      int width;
      if ((width = TextRenderer.font.stringWidth(this.wrappedLines[i])) > maxWidth)
      {
        maxWidth = width;
      }

      totalHeight += 18;
    }

    // Shifts the centre left, then right, one pixel at a time until the bubble fits: with x at
    // 200, a width of 100 and a worldWidth of 220, the centre ends at 170.
    for (; x + maxWidth / 2 > main.GameCanvas.worldWidth; --x)
      ;

    for (; x - maxWidth / 2 < 0; ++x)
      ;

    // The bubble sits below the rod by its own height plus the banner image height, less 3.
    y += totalHeight + ImageCache.instance.bannerImage.getHeight() - 3;
    g.setColor(16777215);
    g.fillRoundRect(x - maxWidth / 2, y - 4, maxWidth, totalHeight, 8, 8);
    g.setColor(0);
    g.drawRoundRect(x - maxWidth / 2, y - 4, maxWidth, totalHeight, 8, 8);
    // The tail is drawn at the rod's x with MIDP transform 1 (mirror rotated 180). When the rod is
    // within 18 pixels of the left edge, it is drawn 15 pixels further left with transform 7
    // (mirror rotated 90) instead.
    if (anchorX - 15 > 3)
    {
      // bubble tail
      g.drawRegion(ImageCache.instance.bannerImage, 0, 0, ImageCache.instance.bannerImage.getWidth(), ImageCache.instance.bannerImage.getHeight(), 1, anchorX, y - ImageCache.instance.bannerImage.getHeight(), 0);
    }
    else
    {
      g.drawRegion(ImageCache.instance.bannerImage, 0, 0, ImageCache.instance.bannerImage.getWidth(), ImageCache.instance.bannerImage.getHeight(), 7, anchorX - 15, y - ImageCache.instance.bannerImage.getHeight(), 0);
    }
    for(int line = 0; line < lineCount; ++line) {
      // Empty wrapped lines are skipped and take no height.
      if (this.wrappedLines[line].length() > 0)
      {
        // draw text
        TextRenderer.drawText(g, this.wrappedLines[line], x, y, 0, 17);
        y += 18;
      }
    }

  }
}
