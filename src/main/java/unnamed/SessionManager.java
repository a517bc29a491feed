package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The chat line of a card table: the text being typed, who receives it when sent, and which
 * table the messages screen goes back to.
 */
public final class SessionManager {
    private static SessionManager instance;
    /** The line being typed; its command opens the phone's text box. */
    public InputField chatInput;
    public boolean chatOpen;
    /** Receives the sent line (the table, which sends it to the table chat). */
    public StringCallback chatListener;
    public long lastSendTime;
    /** The table the messages screen returns to while hasReturn is set. */
    public TableScreen returnScreen;
    public boolean hasReturn;
    /** The conversations of the messages screen. */
    public ChatManager session;
    private final Button sendCommand;
    private final Button clearCommand;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SessionManager() {
        this.chatInput = new InputField();
        this.chatInput.setMode(0);
        this.session = ChatManager.getInstance();
        this.sendCommand = new Button("Gửi", new MessageSendAction(this));
        this.clearCommand = new Button("Xóa", new ClearInputAction(this));
    }

    /**
     * Opens an empty chat line whose text goes to the listener.
     */
    public final void open(StringCallback listener) {
        // Each open replaces the previous listener and clears the text, so an unsent line is lost.
        this.chatListener = listener;
        this.chatInput.setText("");
        this.chatInput.focused = true;
        this.chatOpen = true;
        // Takes over the soft keys of the screen shown right now; a screen shown later gets them
        // only through setCommands.
        this.setCommands(GameCanvas.currentScreen);
    }

    /**
     * Only the state is reset here: the soft keys stay until setCommands runs for the screen, and
     * the text stays until the next open.
     */
    public final void close() {
        this.chatOpen = false;
        this.chatListener = null;
    }

    /**
     * While the line is open the soft keys send, type and delete; afterwards the screen's own
     * commands come back.
     */
    public final void setCommands(BaseScreen screen) {
        if (this.chatOpen) {
            screen.leftCommand = this.sendCommand;
            screen.centerCommand = this.chatInput.inputCommand;
            screen.rightCommand = this.clearCommand;
        } else if (screen.leftCommand == this.sendCommand) {
            screen.leftCommand = null;
            screen.centerCommand = null;
            screen.rightCommand = null;
        }
    }

    /**
     * Keys reach the field only while the line is open.
     */
    public final void handleKey(int keyCode) {
        if (this.chatOpen) {
            this.chatInput.handleKey(keyCode);
        }
    }

    public final void update() {
        if (this.chatOpen) {
            this.chatInput.update();
        }
    }

    /**
     * The line sits just above the soft keys, across the screen.
     */
    public final void paint(Graphics g) {
        if (!this.chatOpen) {
            return;
        }
        // Placed every frame from the current screen size. Example: a 320-high screen with 40 px
        // soft keys puts the field's top at 320 - 40 - 20 - 4 = 256, and the panel at 254, 24
        // high.
        int h = 20;
        int top = GameCanvas.screenHeight - GameCanvas.softKeyHeight - h - 4;
        Drawer.drawPanel(g, 2, top - 2, GameCanvas.screenWidth - 4, h + 4);
        this.chatInput.x = 6;
        this.chatInput.y = top;
        // 6 px in from each side, inside the panel's 2 px margin.
        this.chatInput.width = GameCanvas.screenWidth - 12;
        this.chatInput.height = h;
        this.chatInput.paint(g);
    }
}
