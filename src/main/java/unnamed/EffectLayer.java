package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The dirt shown over a pond that needs cleaning: specks spread over the pond that drift
 * slowly to and fro.
 */
public final class EffectLayer {

    private final Vector specks = new Vector();

    public EffectLayer() {
        for (int i = 0; i < 12; ++i) {
            // Twelve specks: x anywhere across the world width, y from half height to the top of
            // the soft-key bar. The speed is between(0, 1) times 2 minus 1, so 0 gives -1 and 1
            // gives +1.
            ScreenPosition speck = new ScreenPosition(RandomUtil.random(main.GameCanvas.worldWidth), RandomUtil.between(main.GameCanvas.halfHeight, main.GameCanvas.screenHeight - main.GameCanvas.softKeyHeight), RandomUtil.between(0, 1) * 2 - 1);
            this.specks.addElement(speck);
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0, size = this.specks.size(); i < size; ++i) {
            ScreenPosition speck = (ScreenPosition) this.specks.elementAt(i);
            // Every speck uses the shadow image, centred on its position.
            g.drawImage(ImageCache.instance.shadowImage, speck.posX, speck.posY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    // each speck moves one pixel every fourth frame and turns back after 40 moves
    public final void update() {
        for (int i = 0, size = this.specks.size(); i < size; ++i) {
            ScreenPosition speck = (ScreenPosition) this.specks.elementAt(i);
            if (++speck.age % 4 == 0) {
                speck.posX += speck.speed;
                // Age 160 is reached on the 40th move; resetting it to 0 makes the next leg 40
                // moves too.
                if (speck.age >= 160) {
                    speck.age = 0;
                    speck.speed = -speck.speed;
                }
            }
        }
    }
}
