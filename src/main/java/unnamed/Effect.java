package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A short-lived screen effect around a centre point. It is active from start() until its
 * update() ends it; the screen keeps its effects in BaseScreen.effects.
 */
public abstract class Effect {

    /** A point with fractional coordinates. */
    public static final class Center {
        public double x;
        public double y;
    }

    public Vector particles;
    public int radius;
    public boolean active;
    public Center center = new Center();

    /**
     * Resets radius so a reused effect starts over; FloatText's start calls this first.
     */
    public void start(int x, int y) {
        this.center.x = x;
        this.center.y = y;
        this.radius = 0;
        this.active = true;
    }

    /**
     * Subclasses override paint and update; these defaults draw and change nothing.
     */
    public void paint(Graphics g) {
    }

    public void update() {
    }
}
