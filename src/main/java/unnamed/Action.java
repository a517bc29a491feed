package unnamed;

/**
 * Something a button, a menu entry or a dialog answer does.
 */
public interface Action {
    /**
     * Called from a frame's input handling. An action takes no arguments and carries its own data.
     */
    void run();
}
