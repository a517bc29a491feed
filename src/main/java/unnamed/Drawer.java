package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the interface frames: rounded panels with a border, the soft-key labels, the blinking
 * arrows beside a number and the logo. The single instance keeps a titled frame that dialogs
 * set with setTitle and paint over the screen beneath them.
 */
public final class Drawer {

    private static Drawer instance;
    private String title;
    private int width;
    private int height;

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static Drawer getInstance() {
        if (instance == null) {
            instance = new Drawer();
        }
        return instance;
    }

    /** Sets the titled frame painted by paint: width x height, centred on the screen. */
    public final void setTitle(String title, int width, int height, int style) {
        this.title = title;
        this.width = width;
        this.height = height;
    }

    public final void paint(Graphics g) {
        // Nothing is drawn until setTitle has given a non-null title.
        if (this.title != null) {
            TableScreen.drawTitleBanner(g, this.title, this.width, this.height);
        }
    }

    /** A dialog panel in the default green. */
    public static void drawPanel(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h, 10871552, 2504448, 1);
    }

    public static void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, int style) {
        // The default corner of 2 gives an 8-pixel arc.
        drawPanel(g, x, y, w, h, fill, border, style, 2);
    }

    /**
     * A filled rounded rectangle with a border style + 1 pixels thick. corner sets the rounding:
     * 0 is square, each step adds 4 pixels of arc.
     */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, int style, int corner) {
        // corner 2 gives an 8-pixel arc, corner 3 a 12-pixel one.
        int arc = corner << 2;
        g.setColor(border);
        g.fillRoundRect(x, y, w, h, arc, arc);
        // The border colour fills the whole panel first, then the fill is drawn inset on every
        // side. With style 1 the inset is 2, so a 40 x 20 panel gets a 36 x 16 fill inside a
        // 2-pixel border.
        int inset = style + 1;
        g.setColor(fill);
        g.fillRoundRect(x + inset, y + inset, w - (inset << 1), h - (inset << 1), arc, arc);
    }

    /** The large frame behind a dialog's content. */
    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h, 5553152, 2504448, 0);
    }

    /** A speech-bubble frame: style first, then fill and border colours. */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int style, int fill, int border) {
        drawPanel(g, x, y, w, h, fill, border, style, 3);
    }

    /** The left, centre and right soft-key labels along the bottom of the screen. */
    public static void drawButtons(Graphics g, Button left, Button center, Button right) {
        // Labels are anchored by their bottom, two pixels above the screen's lower edge.
        int y = main.GameCanvas.screenHeight - 2;
        // the bar hides the labels of the screen beneath an overlay
        g.setColor(0);
        g.fillRect(0, main.GameCanvas.screenHeight - main.GameCanvas.softKeyHeight, main.GameCanvas.screenWidth, main.GameCanvas.softKeyHeight);
        if (left != null) {
            TextRenderer.drawText(g, left.label, 2, y, 16776960, 0, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (center != null) {
            TextRenderer.drawText(g, center.label, main.GameCanvas.halfWidth, y, 16776960, 0, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (right != null) {
            TextRenderer.drawText(g, right.label, main.GameCanvas.screenWidth - 2, y, 16776960, 0, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Arrows at both ends of a w-wide row whose text starts at y; frame (0 or 2) pushes them
     * outwards, so alternating it makes them blink.
     */
    public static void drawArrows(Graphics g, int x, int y, int w, int frame) {
        // mid is the vertical centre of the text row. Each triangle is 6 wide and 10 tall, with
        // its point facing outward.
        int mid = y + TextRenderer.font.getHeight() / 2;
        g.setColor(16776960);
        g.fillTriangle(x - frame, mid, x + 6 - frame, mid - 5, x + 6 - frame, mid + 5);
        g.fillTriangle(x + w + frame, mid, x + w - 6 + frame, mid - 5, x + w - 6 + frame, mid + 5);
    }

    /** The game's title image, centred on x with its top at y. */
    public static void drawLogo(Graphics g, int x, int y) {
        g.drawImage(ImageCache.instance.titleImage, x, y, Graphics.HCENTER | Graphics.TOP);
    }
}
