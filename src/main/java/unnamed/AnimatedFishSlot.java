/*
 * Draws one list row for a fish: an animated icon, its name or "Empty", a 13-pixel status marker
 * picked by comparing level with fullLevel, and a right-aligned caption. The icon animates only
 * while drawIcon is called with running set, so the frame rate follows the paint rate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedFishSlot extends Mail {

    public byte fullLevel;
    public byte level;
    public int value;
    public int frameIndex;
    public String caption;
    /**
     * Ping-pong order of fish frames, so the animation goes 0, 1, 2, 1 and then back to 0.
     */
    private static int[] frameCycle =
    {
        0, 1, 2, 1
    };
    private int frameStep;
    private int tickCounter = 0;

    public final void paintSlot(final Graphics graphics, final int x, final int y, final int right, final int rowHeight, final boolean selected) {
        this.drawIcon(graphics, x + 15, y + 10, selected);
        String selectName;
        if ((selectName = this.name) == null) {
            selectName = "Empty";
        }

        int textColor = 16776960;
        TextRenderer.drawText(graphics, selectName, x + 50, y + (rowHeight >> 1), textColor, 0, 6);
        // Marker row 0 means level 0, row 1 means a partly filled level, and row 2 means level
        // equals fullLevel. The full check comes second so it wins. For example, level 3 of 5
        // gives row 1, at source y 13.
        int idx = 0;
        if (this.level > 0) {
            idx = 1;
        }
        if (this.level == this.fullLevel) {
            idx = 2;
        }
        graphics.drawRegion(ImageCache.instance.wallImage, 0, idx * 13, 13, 13, 0, right - 10, y + 2, 20);
        TextRenderer.drawText(graphics, this.caption, right, y + 20, 5698816, 0, 8);
    }

    private void drawFrame(final Graphics graphics, final int x, final int y, final int frame) {
        ImageCache.instance.drawFish(graphics, this.frameIndex, frame, x, y, 0);
    }

    /**
     * Each running call counts one tick. The frame therefore changes every sixth call, and a full
     * cycle takes 24 calls. Callers pass x + 15, which the -15 cancels.
     */
    @Override
    public final void drawIcon(final Graphics g, final int x, final int y, final boolean running) {
        if (running) {
            this.drawFrame(g, x - 15, y, AnimatedFishSlot.frameCycle[this.frameStep]);
            // advance to the next frame every six ticks
            ++this.tickCounter;
            if (this.tickCounter > 5) {
                ++this.frameStep;
                this.frameStep %= 4;
                this.tickCounter = 0;
            }
        } else {
            this.drawFrame(g, x - 15, y, AnimatedFishSlot.frameCycle[0]);
        }
    }
}
