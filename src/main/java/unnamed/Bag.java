/*
 * Positions a toy on a bottom-anchored grid of 10 columns and 3 rows and draws it there. The grid
 * cell sets the screen position through updatePosition, and updateGrid then reads that position to
 * find the centre, so the two must run in that order. The second constructor loads the toy's
 * sprite once into ImageCache.instance.animTypes, and later Bags of the same toy reuse it. animate
 * steps frameIndex through the shared frameSeq, and paint draws that frame. paintSelected rebuilds
 * the building's popup lines, draws a shadow frame above the toy and places the popup near it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * Placed toy in a 10-column grid; cell picks its column and row.
 */
public final class Bag
extends ItemCard {
    public Building building;
    /**
     * The fish sheet is cut into frames half the sheet height tall, so it holds two stacked
     * frames. This initializer runs at class load and reads ImageCache.instance, so the cache must
     * exist before Bag is first used.
     */
    private static Sprite shadowSprite = new Sprite(ImageCache.instance.fishSheet, ImageCache.instance.fishSheet.getWidth(), ImageCache.instance.fishSheet.getHeight() / 2);
    public static byte columns = 10;
    public static byte rows = 3;
    /**
     * Each row is gridHeight / rows = 90 / 3 = 30 px tall; the constructors store this in
     * minHeight.
     */
    public static byte gridHeight = 90;
    public Sprite sprite;
    public byte frameCount;
    /**
     * The sequence 0,1,2,1 plays the frames forward and then back; frameIndex indexes this array,
     * not the sprite directly.
     */
    private static int[] frameSeq = new int[]{0, 1, 2, 1};
    private int frameIndex = 0;
    public int savedCell;
    /**
     * Column is cell % columns and row is cell / columns; for example, cell 23 gives column 3, row
     * 2.
     */
    public int cell;
    public int extra;
    private int animTimer = 0;
    private int daysLeft;
    private int totalDays;
    public int gridX;
    public int gridY;
    public ScreenPosition position;

    public final void updatePosition() {
        // Rows stack upward from the soft-key bar. With screenHeight 320, softKeyHeight 20,
        // frameHeight 40 and cell 23: posY = 320 - 2*30 - 40 - 20 = 200. With worldWidth 240,
        // xOffset is 24, so posX = 3*24 = 72. extraA keeps the row.
        this.position.posY = GameCanvas.screenHeight - this.cell / Bag.columns * this.minHeight - this.sprite.frameHeight - main.GameCanvas.softKeyHeight;
        this.position.posX = this.cell % Bag.columns * this.xOffset;
        this.position.extraA = this.cell / Bag.columns;
    }

    public final void updateGrid() {
        this.gridX = this.position.posX + this.sprite.frameWidth / 2;
        this.gridY = this.position.posY + this.sprite.frameHeight / 2;
    }

    /**
     * Sets only layout sizes and the item type; sprite and building stay null until set elsewhere.
     */
    public Bag() {
        this.xOffset = main.GameCanvas.worldWidth / Bag.columns;
        this.minHeight = Bag.gridHeight / Bag.rows;
        this.itemId = 3;
        this.position = new ScreenPosition();
    }

    public Bag(Building toy, int id) {
        // The slot is one less than the toy id, so toy 1 uses animTypes[0]; paintSelected adds 1
        // back.
        this.id = toy.id - 1;
        this.sprite = ImageCache.instance.animTypes[this.id];
        if (this.sprite == null) {
            Image img;
            // The named "toy_<id>" resource is tried first, and ImageLoader is used only if that
            // returns null.
            if ((img = RandomUtil.loadImage(new StringBuffer().append("toy_").append(toy.id).toString())) != null || (img = ImageLoader.loadImage(toy.id)) != null) {
                Building toySpec = ItemStore.getInstance().findToyInfo(toy.id);
                // Frames are stacked vertically, so a 120 px image with frameCount 3 gives 40 px
                // frames. The frame size is copied back into the shop spec.
                ImageCache.instance.animTypes[this.id] = new Sprite(img, img.getWidth(), img.getHeight() / toySpec.frameCount);
                toySpec.iconWidth = ImageCache.instance.animTypes[this.id].frameWidth;
                toySpec.iconHeight = ImageCache.instance.animTypes[this.id].frameHeight;
            }
            // A toy image not yet stored shows as a blank placeholder.
            this.sprite = ImageCache.instance.animTypes[this.id];
        }
        this.extra = id;
        this.building = toy;
        this.totalDays = toy.useDays;
        this.xOffset = main.GameCanvas.worldWidth / Bag.columns;
        this.minHeight = Bag.gridHeight / Bag.rows;
        this.itemId = 3;
        this.cell = 0;
        this.position = new ScreenPosition();
        this.frameCount = toy.frameCount;
    }

    public final void setDuration(int elapsedDays) {
        // With useDays 30 and 12 elapsed days, daysLeft is 18; there is no clamp, so it can go
        // negative.
        this.daysLeft = this.totalDays - elapsedDays;
    }

    public final void drawIcon(Graphics g, int x, int y, boolean background) {
        if (this.building != null) {
            // The background flag is ignored, and false is always passed on.
            this.building.drawIcon(g, x, y, false);
        }
    }

    public final void animate() {
        if (this.frameCount > 1) {
            ++this.animTimer;
            // A timer above 50 means the frame advances once every 51 calls.
            if (this.animTimer > 50) {
                ++this.frameIndex;
                this.frameIndex %= 4;
                this.animTimer = 0;
            }
        }
    }

    public final void paintSelected(Graphics g, int index) {
        // Same formula as posY in updatePosition, minus the shadow's height, so the shadow sits
        // just above the toy's top edge.
        int shadowZ = GameCanvas.screenHeight - this.cell / Bag.columns * this.minHeight - this.sprite.frameHeight - main.GameCanvas.softKeyHeight - shadowSprite.frameHeight;
        int shadowX = this.cell % Bag.columns * this.xOffset + shadowSprite.frameWidth / 2;
        if (this.building == null) {
            // This lookup fills in building for a Bag made with the no-argument constructor.
            this.building = ItemStore.getInstance().findToyInfo(this.id + 1);
        }
        if (this.building.lines != null) {
            this.building.lines.removeAllElements();
            this.building.lines = null;
        }
        this.building.lines = new Vector();
        this.building.lines.addElement(this.building.name);
        this.building.lines.addElement("Hết hạn sau ");
        this.building.lines.addElement(new StringBuffer().append(" ").append(this.daysLeft).append(" ").append("ngày").toString());
        // The width starts at -999 so the first measured line always replaces it.
        int maxWidth = -999;
        int lineCount = this.building.lines.size();
        int blockHeight = 0;
        for (int i = 0; i < lineCount; ++i) {
            int lineWidth;
            String line = (String)this.building.lines.elementAt(i);
            if ((lineWidth = TextRenderer.font.stringWidth(line)) > maxWidth) {
                maxWidth = lineWidth;
            }
            blockHeight += 18;
        }
        // The box is the widest line plus 20 px, and 18 px per line, so the three lines here give
        // a height of 54.
        this.building.width = maxWidth + 20;
        this.building.height = blockHeight;
        shadowSprite.draw(index, shadowX, shadowZ, 0, g);
        // keep the info box inside the visible area
        shadowZ -= 60;
        // If its bottom passes the scrolled visible bottom, it moves up by its height less
        // FishPondScreen.scrollX.
        if (shadowZ + this.building.height > GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - FishPondScreen.scrollX) {
            shadowZ -= this.building.height - FishPondScreen.scrollX;
        }
        // The assignment inside the condition runs only when the right edge overflows, and it
        // moves the box to the left of the toy. It is then clamped so it starts no further left
        // than scrollY minus the shadow width.
        if (shadowX + this.building.width > FishPondScreen.scrollY + GameCanvas.screenWidth + 10 && (shadowX -= this.building.width) < FishPondScreen.scrollY - shadowSprite.frameWidth) {
            shadowX = FishPondScreen.scrollY - shadowSprite.frameWidth;
        }
        // drawItemAt applies its own screen-edge clamps after these.
        this.building.drawItemAt(g, shadowX, shadowZ);
    }

    public final void paint(Graphics g) {
        this.sprite.draw(frameSeq[this.frameIndex], this.position.posX, this.position.posY, 0, g);
    }

    /**
     * The sprite stays cached in ImageCache.instance.animTypes for other Bags.
     */
    public final void dispose() {
        this.building = null;
        this.sprite = null;
    }
}
