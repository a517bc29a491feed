package unnamed;

/**
 * A screen whose answers sit in a ButtonGroup.
 */
public final class MenuScreen {
    private final ButtonGroup group = new ButtonGroup();

    public static ButtonGroup getButtons(MenuScreen screen) {
        return screen.group;
    }
}
