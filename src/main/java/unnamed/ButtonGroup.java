package unnamed;

/**
 * A row of buttons. The shared group is enabled while a screen takes its input.
 */
public final class ButtonGroup {
    private static ButtonGroup instance;
    public boolean enabled;
    /**
     * Starts empty rather than null.
     */
    private Button[] buttons = new Button[0];

    public static ButtonGroup getInstance() {
        if (instance == null) {
            instance = new ButtonGroup();
        }
        return instance;
    }

    /**
     * Returns the array itself, so changes to its elements show in the group.
     */
    public static Button[] getButtons(ButtonGroup group) {
        return group.buttons;
    }

    static void setButtons(ButtonGroup group, Button[] buttons) {
        group.buttons = buttons;
    }
}
