package unnamed;

/**
 * A point on the screen with a few per-use values: extraA to extraC (e.g. a row, a step in x
 * and in y), side, age and speed.
 */
public final class ScreenPosition {
    public int posX;
    public int posY;
    public int extraA;
    public int extraB;
    public int extraC;
    public int side;
    public int age;
    public int speed;

    /**
     * Every value starts at 0.
     */
    public ScreenPosition() {
    }

    public ScreenPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Only speed is set here; the extra values, side and age stay 0.
     */
    public ScreenPosition(int posX, int posY, int speed) {
        this.posX = posX;
        this.posY = posY;
        this.speed = speed;
    }
}
