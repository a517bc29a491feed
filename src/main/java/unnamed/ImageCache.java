/*
 * Loads and holds the game's shared images and sprites through one instance built when the class
 * loads. The constructor fetches a fixed set of images by numeric id from ImageLoader and slices
 * sheets into sprites. loadIcons later adds a few named images once. drawAnim and drawFish build
 * their sprites on first use and copy the frame size into the store's plant or fish entry. The
 * other draw helpers pass a frame and position to one sprite, so the icons from loadIcons must
 * exist before their helpers run.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MainMidlet;

public final class ImageCache {
    /**
     * Created when the class initialises, so all of the constructor's image loading runs before
     * the first getInstance call returns.
     */
    public static ImageCache instance = new ImageCache();
    /**
     * Built once from MainMidlet.version when the class initialises.
     */
    public static final String versionLabel = "Bien Xanh Soi Dong phiên bản " + MainMidlet.version;
    public Image panelImage;
    public Image cloudImage;
    public Image[] animFrames;
    public Image groundImage;
    public Image rockImage;
    public Image treeImage;
    public Image bushImage;
    public Image sunImage;
    public Image[] fishImages;
    public Image bubbleImage;
    private Sprite toyIcons;
    private Sprite img0Icon;
    public Sprite img2Icon;
    public Sprite img1Icon;
    public Sprite mainIconSprite;
    private Sprite sunIcon;
    private Sprite treeIcon;
    private Sprite rockIcon;
    private Sprite bushIcon;
    private Sprite bubbleIcon;
    public Sprite boatIcon;
    public Sprite fishSprite;
    public Sprite threeFrameSprite2;
    private Sprite sevenFrameSprite;
    public Image fishSheet;
    public Image boatImage;
    public Image bannerImage;
    private Image toyImage;
    public Sprite frameIcon;
    public Sprite defaultIcon;
    public Sprite[] fishAnims;
    public Sprite[] animTypes;
    public Sprite[] anims;
    public Image lightImage;
    public Sprite coinIcon;
    public Image hatImage;
    public Image frameImage;
    public Image wallImage;
    public Image shadowImage;
    public Image bushImage2;
    public Image titleImage;
    public Image mailIcon;

    public static ImageCache getInstance() {
        return instance;
    }

    /**
     * Builds and caches the sprite for animId on first use, so the load and the PlantInfo update
     * happen once per id.
     */
    public final void drawAnim(Graphics graphics, int animId, int frame, int x, int y, int alpha) {
        // animId counts from 1: id 1 uses anims[0], so an id of 0 would index -1 and throw.
        Sprite sprite = this.anims[animId - 1];

        if (sprite == null) {
            Image image = RandomUtil.loadImage("anim_" + animId);
            // An animation not yet stored shows as a blank placeholder.
            image = image != null ? image : ImageLoader.loadImage(animId);
            Sprite[] animArray = instance.anims;
            // The sheet is split into three frames stacked vertically: a 96-pixel-tall image gives
            // full-width 32-pixel frames.
            Sprite created = new Sprite(image, image.getWidth(), image.getHeight() / 3);

            sprite = animArray[animId - 1] = created;
            // findPlantInfo has to return an entry for this id, because its icon size is written
            // straight after.
            PlantInfo plantInfo = ItemStore.getInstance().findPlantInfo(animId);

            // The frame size becomes the plant's icon size, as drawFish does for fish.
            plantInfo.iconHeight = sprite.frameHeight;
            plantInfo.iconWidth = sprite.frameWidth;
        }

        this.anims[animId - 1].draw(frame, x, y, alpha, graphics);
    }

    /**
     * mainIconSprite exists only after loadIcons has run, so that call must come first.
     */
    public final void drawMainIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.mainIconSprite.draw(frame, x, y, 0, graphics);
    }

    public final void drawPlayerIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.img2Icon.draw(frame, x, y, 0, graphics);
    }

    /**
     * Uses the same lazy build as drawAnim, except that fishId indexes fishAnims from 0 and the
     * frame size goes to the entry from findFishInfo.
     */
    public final void drawFish(Graphics graphics, int fishId, int frame, int x, int y, int alpha) {
        Sprite fishSprite = this.fishAnims[fishId];

        if (fishSprite == null) {
            Image image = RandomUtil.loadImage("fish_" + fishId);
            image = image != null ? image : ImageLoader.loadImage(fishId);
            Sprite created = instance.fishAnims[fishId] = new Sprite(image, image.getWidth(), image.getHeight() / 3);
            ItemInfoPanel fishInfo = ItemStore.getInstance().findFishInfo(fishId);

            fishInfo.iconWidth = created.frameWidth;
            fishInfo.iconHeight = created.frameHeight;
        }

        this.fishAnims[fishId].draw(frame, x, y, alpha, graphics);
    }

    public final void drawToy(Graphics graphics, int toyId, int srcY, int frame, int alpha, int x, int y, int unused) {
        try {
            // Copies a 32x32 tile from column 0 at row offset srcY, untransformed, anchored
            // TOP|LEFT (20) at x,y.
            graphics.drawRegion(this.toyImage, 0, srcY, 32, 32, 0, x, y, 20);
        } catch (Throwable e) {
            System.out.println("Toy Icon x=" + 0 + " y= " + srcY + " w " + 32 + " h=" + 32);
        }
    }

    /**
     * img1Icon is created by loadIcons, so this helper, like drawPlayerIcon, needs that call
     * first.
     */
    public final void drawWaterIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.img1Icon.draw(frame, x, y, 0, graphics);
    }

    public final void drawCloudIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        // Frames shift down by one and clamp at 0: frames 0 and 1 both draw frame 0, and frame 3
        // draws frame 2.
        this.img0Icon.draw(frame <= 0 ? 0 : frame - 1, x, y, 0, graphics);
    }

    public final void drawSunIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.sunIcon.draw(frame, x, y, 0, graphics);
    }

    public final void drawTreeIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.treeIcon.draw(frame, x, y, 0, graphics);
    }

    public final void drawRockIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.rockIcon.draw(frame, x, y, 0, graphics);
    }

    public final void drawBushIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.bushIcon.draw(frame, x, y, 0, graphics);
    }

    public final void drawBubbleIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.bubbleIcon.draw(frame, x, y, 0, graphics);
    }

    public final void drawBoatIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.boatIcon.draw(frame, x, y, 0, graphics);
    }

    /**
     * Draws from the 32x32 sprite built in the constructor, not from the toyImage that drawToy
     * uses.
     */
    public final void drawToolIcon(Graphics graphics, int frame, int x, int y, int alpha) {
        this.toyIcons.draw(frame, x, y, 0, graphics);
    }

    /**
     * Fixed-size sprites take the pixel sizes given here. The other sprites get their frame height
     * by dividing the sheet height by the frame count, e.g. 3 or 7.
     */
    public ImageCache() {
        this.titleImage = ImageLoader.loadImage(12);
        this.frameImage = ImageLoader.loadImage(11);
        this.bushImage2 = ImageLoader.loadImage(30);
        this.wallImage = ImageLoader.loadImage(6);
        this.shadowImage = ImageLoader.loadImage(33);
        this.hatImage = ImageLoader.loadImage(4);
        this.bubbleImage = ImageLoader.loadImage(20);
        this.boatImage = ImageLoader.loadImage(13);
        ImageLoader.loadImage(22);
        this.groundImage = ImageLoader.loadImage(34);
        this.cloudImage = ImageLoader.loadImage(39);
        this.sunImage = ImageLoader.loadImage(1);
        this.panelImage = ImageLoader.loadImage(22);
        // Four separate frame images, ids 24 to 27, kept as an array rather than cut from one
        // sheet.
        this.animFrames = new Image[4];
        this.animFrames[0] = ImageLoader.loadImage(24);
        this.animFrames[1] = ImageLoader.loadImage(25);
        this.animFrames[2] = ImageLoader.loadImage(26);
        this.animFrames[3] = ImageLoader.loadImage(27);
        this.fishSheet = ImageLoader.loadImage(21);
        this.rockImage = ImageLoader.loadImage(5);
        this.treeImage = ImageLoader.loadImage(37);
        this.bushImage = ImageLoader.loadImage(7);
        this.fishImages = new Image[3];
        this.fishImages[0] = ImageLoader.loadImage(16);
        this.fishImages[1] = ImageLoader.loadImage(17);
        this.fishImages[2] = ImageLoader.loadImage(18);
        this.bannerImage = ImageLoader.loadImage(41);
        this.mailIcon = ImageLoader.loadImage(8);
        Image imageIcon0 = ImageLoader.loadImage(31);

        this.sunIcon = new Sprite(imageIcon0, 17, 17);
        Image imageIcon1 = ImageLoader.loadImage(43);

        this.treeIcon = new Sprite(imageIcon1, 8, 8);
        Image imageIcon2 = ImageLoader.loadImage(2);

        this.rockIcon = new Sprite(imageIcon2, 8, 9);
        Image imageIcon3 = ImageLoader.loadImage(38);

        this.bushIcon = new Sprite(imageIcon3, 50, 50);
        Image imageIcon4 = ImageLoader.loadImage(19);

        this.bubbleIcon = new Sprite(imageIcon4, 12, 12);
        Image imageIcon5 = ImageLoader.loadImage(14);

        // A full-width sprite with three stacked frames, like the fish and plant sprites built
        // later.
        this.fishSprite = new Sprite(imageIcon5, imageIcon5.getWidth(), imageIcon5.getHeight() / 3);
        Image imageIcon6 = ImageLoader.loadImage(28);

        this.boatIcon = new Sprite(imageIcon6, imageIcon6.getWidth(), imageIcon6.getHeight() / 3);
        Image imageIcon7 = ImageLoader.loadImage(23);

        // Seven stacked frames; defaultIcon below refers to this same sprite object.
        this.sevenFrameSprite = new Sprite(imageIcon7, imageIcon7.getWidth(), imageIcon7.getHeight() / 7);
        Image imageIcon8 = ImageLoader.loadImage(36);

        this.toyIcons = new Sprite(imageIcon8, 32, 32);
        this.defaultIcon = this.sevenFrameSprite;
        // Two stacked frames cut from fishSheet, so fishSheet has to be loaded above first.
        this.frameIcon = new Sprite(this.fishSheet, this.fishSheet.getWidth(), this.fishSheet.getHeight() / 2);
        Image imageIcon9 = ImageLoader.loadImage(9);

        this.threeFrameSprite2 = new Sprite(imageIcon9, imageIcon9.getWidth(), imageIcon9.getHeight() / 3);
        Image imageIcon10 = ImageLoader.loadImage(0);

        this.coinIcon = new Sprite(imageIcon10, imageIcon10.getWidth(), imageIcon10.getHeight() / 3);
        this.lightImage = ImageLoader.loadImage(15);
        // Asks the VM to collect garbage once the bulk load is done; the request is only a hint.
        System.gc();
    }

    /**
     * Reads the bundled resource p as text and parses it as a byte after trimming, so " 12\n"
     * gives 12.
     */
    public static byte readVersionCode() {
        try {
            byte[] buffer = new byte[1];
            InputStream is = buffer.getClass().getResourceAsStream("p");
            StringBuffer sb = new StringBuffer();

            if (is != null) {
                int i;

                while ((i = is.read()) != -1) {
                    // Each byte read becomes one char, so only single-byte text parses as written.
                    sb.append((char) i);
                }
                is.close();
            }

            String content = sb.toString();

            return Byte.parseByte(content.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Loads each named icon only while its field is still null, so a field already set is kept on
     * later calls. It must run before the helpers that draw these icons.
     */
    public final void loadIcons() {
        if (this.img0Icon == null) {
            this.img0Icon = new Sprite(RandomUtil.loadImage("img0"), 33, 30);
        }

        if (this.img1Icon == null) {
            this.img1Icon = new Sprite(RandomUtil.loadImage("img1"), 21, 21);
        }

        if (this.img2Icon == null) {
            this.img2Icon = new Sprite(RandomUtil.loadImage("img2"), 32, 32);
        }

        if (this.toyImage == null) {
            this.toyImage = RandomUtil.loadImage("img7");
        }

        if (this.mainIconSprite == null) {
            this.mainIconSprite = new Sprite(RandomUtil.loadImage("img8"), 18, 17);
        }
    }
}
