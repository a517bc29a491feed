package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text, such as "+50", that rises from where it starts and disappears after a
 * second or so.
 */
public final class FloatText extends Effect {

    /**
     * The text rises one pixel a frame and is gone after 20 frames, about 20 pixels above where it
     * started.
     */
    private static final int LIFE = 20;
    private String text;
    private int rgb;
    private int anchor;

    /** Shows text at x, y (placed by the MIDP anchor) in colour rgb. */
    public final void start(String text, int x, int y, int rgb, int anchor) {
        // super.start resets radius and sets active, so a reused FloatText starts again at its
        // origin.
        super.start(x, y);
        this.text = text;
        this.rgb = rgb;
        this.anchor = anchor;
    }

    public final void paint(Graphics g) {
        if (this.active) {
            TextRenderer.drawText(g, this.text, (int) this.center.x, (int) this.center.y - this.radius, this.rgb, 0, this.anchor);
        }
    }

    // radius counts the pixels risen so far
    public final void update() {
        if (this.active && ++this.radius >= LIFE) {
            this.active = false;
        }
    }
}
