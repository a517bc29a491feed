package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames of equal size cut from one image, numbered left to right and then top to bottom.
 * frameSet holds the source x and y of each frame in turn.
 */
public final class Sprite {
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int[] frameSet;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        // A missing image is replaced by a blank one frame in size.
        this.image = image != null ? image : Image.createImage(Math.max(1, frameWidth), Math.max(1, frameHeight));
        // Sizes below 1 become 1, so the divisions below and in draw never divide by zero.
        this.frameWidth = Math.max(1, frameWidth);
        this.frameHeight = Math.max(1, frameHeight);
        // Partial columns and rows at the right and bottom are dropped, and an image smaller than
        // a frame still gives one frame. Example: a 50x20 image with 16x16 frames gives 3 columns
        // and 1 row, at x 0, 16 and 32.
        int columns = Math.max(1, this.image.getWidth() / this.frameWidth);
        int rows = Math.max(1, this.image.getHeight() / this.frameHeight);
        this.frameSet = new int[columns * rows * 2];
        for (int i = 0; i < columns * rows; ++i) {
            this.frameSet[i * 2] = i % columns * this.frameWidth;
            this.frameSet[i * 2 + 1] = i / columns * this.frameHeight;
        }
    }

    /**
     * Draws frame (taken modulo the frame count) with its top-left corner at x, y, turned by the
     * MIDP Sprite transform. The part of a frame that lies outside the image is left out.
     */
    public final void draw(int frame, int x, int y, int transform, Graphics g) {
        int count = this.frameSet.length / 2;
        // Negative frames count by their absolute value: with 3 frames, -4 draws frame 1.
        frame = Math.abs(frame) % count;
        int srcX = this.frameSet[frame * 2];
        int srcY = this.frameSet[frame * 2 + 1];
        // Clips at the image edge: a 16-wide frame in a 10-wide image draws 10 px.
        int w = Math.min(this.frameWidth, this.image.getWidth() - srcX);
        int h = Math.min(this.frameHeight, this.image.getHeight() - srcY);
        g.drawRegion(this.image, srcX, srcY, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
