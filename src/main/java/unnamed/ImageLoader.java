package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's numbered images. Their resources are not part of this build, so every id
 * gives a blank placeholder of one plain size.
 */
public final class ImageLoader {

    public static Image loadImage(int id) {
        // Every id gives a new mutable 48 x 48 image, which MIDP fills with white.
        return Image.createImage(48, 48);
    }
}
