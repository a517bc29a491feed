package unnamed;

/**
 * Flags of the overlay state shared by the popup screens: active while an overlay screen takes
 * the input, visible while its panel shows. Overlays clear them when they close.
 */
public final class ScreenState {
    private static ScreenState instance;
    public boolean active;
    public boolean visible;

    /**
     * One shared instance, created on the first call; both flags start false.
     */
    public static ScreenState getInstance() {
        if (instance == null) {
            instance = new ScreenState();
        }
        return instance;
    }
}
