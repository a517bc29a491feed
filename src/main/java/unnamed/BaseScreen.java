package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Base of every full screen and overlay screen. The canvas calls handleInput, update and paint on
 * the current screen each frame and hands it raw key codes through handleKey. The base draws the
 * three soft-key commands and runs them from the soft keys, the fire key or a tap on their
 * boxes.
 */
public abstract class BaseScreen {
    /** A soft-key box, 40 x 22 pixels, whose top-left corner is x, y. */
    public static final class Region {
        public int x;
        public int y;
    }

    /** The left, centre and right soft-key boxes; the canvas places them when it knows its size. */
    public static Region[] regions = new Region[] { new Region(), new Region(), new Region() };
    /** Floating texts and sparkles drawn over the pond. */
    public static Vector effects = new Vector();

    public Button leftCommand;
    public Button centerCommand;
    public Button rightCommand;
    /** Stands in for the centre command while centerCommand is null. */
    public Button activeCommand;
    public Button defaultCommand;
    /** Stands in for the right command while rightCommand is null. */
    public Button closeButton;
    public int x;
    public int y;
    public int width;
    public int height;
    public int titleY;
    public int lineHeight = 16;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public int targetScroll;
    public int scrollOffset;
    public int slideOffset;
    public int scrollVelocity;
    /** The screen beneath an overlay, painted under it and entered again when it closes. */
    public BaseScreen parentScreen;

    /** Makes this the current screen. */
    public void onEnter() {
        // Clears this frame's flags, so the press that opened the screen does not reach its update
        // in the same frame.
        GameCanvas.currentScreen = this;
        GameCanvas.resetInput();
    }

    /** Draws the soft-key labels in screen coordinates. */
    public void paint(Graphics g) {
        // Painting by a subclass may leave the Graphics translated or clipped. The labels are
        // drawn in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Drawer.drawButtons(g, this.leftCommand, this.centerButton(), this.rightButton());
    }

    public void update() {
    }

    /** Runs a soft-key command from its key or from a tap on its box. */
    public void handleInput() {
        // A tap on a box is consumed and the method returns, so keys in the same frame are not
        // looked at and are cleared at frame end.
        if (GameCanvas.pointerPressed) {
            for (int i = 0; i < 3; ++i) {
                if (GameCanvas.isPointerIn(regions[i].x, regions[i].y, 40, GameCanvas.softKeyHeight)) {
                    GameCanvas.pointerPressed = false;
                    this.runCommand(i == 0 ? this.leftCommand : i == 1 ? this.centerButton() : this.rightButton());
                    return;
                }
            }
        }
        // One key command per frame: left soft key, then right, then fire. Each flag is cleared
        // before its command runs.
        if (GameCanvas.keys[12]) {
            GameCanvas.keys[12] = false;
            this.runCommand(this.leftCommand);
        } else if (GameCanvas.keys[13]) {
            GameCanvas.keys[13] = false;
            this.runCommand(this.rightButton());
        } else if (GameCanvas.keys[5]) {
            GameCanvas.keys[5] = false;
            this.runCommand(this.centerButton());
        }
    }

    public void handleKey(int keyCode) {
    }

    public void onExit() {
    }

    public void paintOverlay(Graphics g) {
    }

    private Button centerButton() {
        return this.centerCommand != null ? this.centerCommand : this.activeCommand;
    }

    /** The right soft key closes the screen when no right command is set. */
    private Button rightButton() {
        return this.rightCommand != null ? this.rightCommand : this.closeButton;
    }

    private void runCommand(Button button) {
        // An empty soft key or a button without an action does nothing.
        if (button != null && button.action != null) {
            button.action.run();
        }
    }
}
