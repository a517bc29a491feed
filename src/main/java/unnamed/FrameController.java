package unnamed;

import main.GameCanvas;

/**
 * Frame bookkeeping of the item screen: reset() starts the frame count again and refresh() asks
 * for the next frame to be drawn.
 */
public final class FrameController {
    private static int frame;

    /**
     * Static-only helper: the private constructor blocks instances.
     */
    private FrameController() {
    }

    public static void reset() {
        frame = 0;
    }

    public static void refresh() {
        // Each refresh counts one frame before asking for a redraw.
        ++frame;
        GameCanvas.refresh();
    }
}
