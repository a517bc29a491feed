/*
 * Burst effect: start places eleven particles at one point and loads four sprites. Each update
 * then sets the particles on a circle around center, whose radius grows by 4, and paint draws them
 * while active. Once the radius passes maxRadius the effect deactivates and releases its particles
 * and sprites. start recreates the particle list, so the effect can be started again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SparkleEffect extends Effect {

    /**
     * Growth stops after 80 pixels. From a radius of 0 this takes 21 updates, ending at 84.
     */
    private int maxRadius = 80;
    private int angleStep = 36;
    private Sprite[] sprites;

    @Override
    public final void start(final int x, final int y) {
        super.start(x, y);
        if (this.particles == null) {
            this.particles = new Vector<>();
        }
        this.particles.removeAllElements();
        // Eleven particles are created. With 36-degree steps, the first and last fall at 0 and 360
        // degrees, so only ten distinct points show.
        for (int i = 0; i <= 10; ++i) {
            final ScreenPosition screenPosition = new ScreenPosition(x, y);
            screenPosition.side = 2;
            this.particles.addElement(screenPosition);
        }
        this.sprites = new Sprite[4];
        for (int j = 0; j < 4; ++j) {
            this.sprites[j] = new Sprite(ImageCache.instance.animFrames[j], 7, 7);
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        if (this.active) {
            for (int size = this.particles.size(), i = 0; i < size; ++i) {
                final ScreenPosition screenPosition = (ScreenPosition) this.particles.elementAt(i);
                // Particles cycle through the four sprites by index.
                this.sprites[i % 4].draw(3, screenPosition.posX, screenPosition.posY, 0, graphics);
            }
        }
    }

    @Override
    public final void update() {
        if (this.active) {
            // place the particles on a circle that grows each frame
            for (int size = this.particles.size(), i = 0; i < size; ++i) {
                final ScreenPosition screenPosition = (ScreenPosition) this.particles.elementAt(i);
                // Angles step by 36 across the 11 particles and are passed to Math.sin and
                // Math.cos in radians.
                final double angle = Math.toRadians(i * this.angleStep);
                screenPosition.posX = (int) (Math.sin(angle) * this.radius + this.center.x);
                screenPosition.posY = (int) (Math.cos(angle) * this.radius + this.center.y);
            }
            this.radius += 4;
            // Releasing the particles and sprites is safe for paint and update because both check
            // active first.
            if (this.radius > this.maxRadius) {
                this.active = false;
                this.particles.removeAllElements();
                this.particles = null;
                for (int length = this.sprites.length, j = 0; j < length; ++j) {
                    this.sprites[j] = null;
                }
                this.sprites = null;
            }
        }
    }
}
