package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.MainMidlet;

/**
 * The messages screen: one tab (a ChatLog) per person who wrote, was written to or asked to be
 * a friend; "Admin" (id -9999) carries the notices of the server. Left and right switch tabs, up
 * and down scroll, the soft keys are those of the shown tab.
 */
public final class ChatManager extends BaseScreen implements StringCallback {
    /** Space around the panel and inside it, in pixels. */
    public static int margin = 6;
    public static int padding = 6;
    /**
     * Created on first call to getInstance and kept for the rest of the run.
     */
    private static ChatManager instance;
    /** The conversations, in the order they began. */
    public Vector messages = new Vector();
    /**
     * Index into messages; refresh pulls it back to the last tab when tabs are removed.
     */
    public int selectedIndex;
    private final Button menuCommand;
    private final Button chatCommand;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    private ChatManager() {
        this.menuCommand = new Button("Menu", new TabMenuAction(this));
        this.chatCommand = new Button("Chat", new SendMessageAction(this));
    }

    public final ChatLog getChat(int index) {
        if (index < 0 || index >= this.messages.size()) {
            return null;
        }
        return (ChatLog) this.messages.elementAt(index);
    }

    public final ChatLog findLog(int id) {
        for (int i = 0; i < this.messages.size(); ++i) {
            ChatLog log = (ChatLog) this.messages.elementAt(i);
            if (log.id == id) {
                return log;
            }
        }
        return null;
    }

    /**
     * Only one tab per id: a known id gets its old tab back, and the name passed is then ignored.
     * The Admin tab (-9999) gets no chat command, so it can't be answered.
     */
    private ChatLog addLog(int id, String name) {
        ChatLog log = this.findLog(id);
        if (log == null) {
            log = new ChatLog(name, id, this.menuCommand, id == -9999 ? null : this.chatCommand, false);
            this.messages.addElement(log);
        }
        return log;
    }

    /**
     * Opens (or finds) the conversation with a player and selects it.
     */
    public final void addUser(int id, String name) {
        // The tab found or added becomes the shown one.
        this.selectedIndex = this.messages.indexOf(this.addLog(id, name));
    }

    public final void addMessage(int senderId, String sender, String text) {
        this.addLog(senderId, sender).addPrefixed(sender, text);
    }

    /**
     * The request shows in the sender's tab with "Đồng ý" / "Từ chối" until it is answered.
     */
    public final void addFriendRequest(int id, String name, String text) {
        ChatLog log = this.addLog(id, name);
        log.requested = true;
        log.firstButton = new Button("Đồng ý", new ConfirmSaleAction(this));
        log.secondButton = new Button("Từ chối", new DeclineFriendRequestAction(this));
        log.addPrefixed(name, text);
        // Refreshes only when the messages are on show, so the new buttons reach the soft keys at
        // once.
        if (GameCanvas.currentScreen == this) {
            this.refresh();
        }
    }

    /**
     * Gives an answered request tab its chat commands back.
     */
    public final void resetChat(ChatLog log) {
        log.requested = false;
        log.firstButton = this.menuCommand;
        // Same commands addLog gives a new tab.
        log.secondButton = log.id == -9999 ? null : this.chatCommand;
        log.reset();
        this.refresh();
    }

    /**
     * Shows the messages over the current screen at tab view (a negative view keeps the tab
     * selected last).
     */
    public final void show(int view) {
        if (view >= 0 && view < this.messages.size()) {
            this.selectedIndex = view;
        }
        this.open(GameCanvas.currentScreen);
    }

    /**
     * Shows the messages; closing them goes back to the given screen.
     */
    public final void open(BaseScreen from) {
        // Clearing hasReturn keeps a later hide from jumping to the stored return screen.
        if (this.messages.isEmpty()) {
            SessionManager.getInstance().hasReturn = false;
            GameCanvas.showMessage("Không có tin nhắn đến");
            return;
        }
        // Reopening from itself keeps the old parent; otherwise closing would lead back here.
        if (from != this) {
            this.parentScreen = from;
        }
        // Opening the messages counts them as read on the pond.
        FishPondScreen.messageCount = 0;
        this.onEnter();
        this.refresh();
    }

    /**
     * Puts the shown tab's commands on the soft keys and scrolls it to its last line.
     */
    public final void refresh() {
        // After a tab is removed the index can be past the end: with 3 tabs, closing index 2
        // leaves 2, and the index becomes 1. With no tabs it becomes -1 and getChat gives null.
        if (this.selectedIndex >= this.messages.size()) {
            this.selectedIndex = this.messages.size() - 1;
        }
        ChatLog log = this.getChat(this.selectedIndex);
        if (log == null) {
            return;
        }
        // While the chat input is open, its commands hold the soft keys instead of the tab's.
        if (SessionManager.getInstance().chatOpen) {
            SessionManager.getInstance().setCommands(this);
        } else {
            this.leftCommand = log.firstButton;
            this.centerCommand = null;
            this.rightCommand = log.secondButton;
        }
        log.reset();
    }

    /**
     * Sends the typed line to the player of the shown tab.
     */
    public final void accept(String text) {
        ChatLog log = this.getChat(this.selectedIndex);
        // A blank or all-space line is neither sent nor shown.
        if (log == null || text.trim().equals("")) {
            return;
        }
        ItemManager.getInstance().sendMessage(log.id, text);
        // The own line is shown after sending, under the own player's name.
        log.addPrefixed(MainMidlet.m_myPlayerInfo.name, text);
    }

    public final void closeTab() {
        if (this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
            this.messages.removeElementAt(this.selectedIndex);
        }
        // Closing the last tab leaves the screen; otherwise refresh clamps the index.
        if (this.messages.isEmpty()) {
            this.hide();
        } else {
            this.refresh();
        }
    }

    /**
     * Leaves the messages: back to the table that opened them, else to the screen beneath.
     */
    public final void hide() {
        SessionManager manager = SessionManager.getInstance();
        manager.close();
        this.leftCommand = null;
        this.rightCommand = null;
        this.centerCommand = null;
        // The return screen wins over the parent and is used only once; the pond is the last
        // resort.
        if (manager.hasReturn && manager.returnScreen != null) {
            manager.hasReturn = false;
            manager.returnScreen.onEnter();
        } else if (this.parentScreen != null) {
            this.parentScreen.onEnter();
        } else {
            FishPondScreen.getInstance().onEnter();
        }
    }

    /**
     * Selects a tab by index (out of range keeps the current one).
     */
    public final void select(int index) {
        if (index >= 0 && index < this.messages.size()) {
            this.selectedIndex = index;
        }
    }

    /**
     * The name of the selected tab, or "" when there is none.
     */
    public final String getRoomName() {
        ChatLog log = this.getChat(this.selectedIndex);
        return log == null ? "" : log.name;
    }

    public final void update() {
        ChatLog log = this.getChat(this.selectedIndex);
        if (log != null) {
            log.scroll(0);
        }
        SessionManager.getInstance().update();
    }

    public final void handleInput() {
        ChatLog log = this.getChat(this.selectedIndex);
        // Tabs switch and scroll only while no chat line is being typed.
        if (log != null && !SessionManager.getInstance().chatOpen) {
            if (GameCanvas.keys[4] || GameCanvas.keys[6]) {
                int n = this.messages.size();
                // One tab forward, or back by adding n - 1, wrapping both ways: with 3 tabs, back
                // from 0 gives (0 + 2) % 3 = 2.
                this.selectedIndex = (this.selectedIndex + (GameCanvas.keys[4] ? n - 1 : 1)) % n;
                // Both flags are cleared so one press moves one tab, not one per frame.
                GameCanvas.keys[4] = false;
                GameCanvas.keys[6] = false;
                this.refresh();
            } else if (GameCanvas.keys[2]) {
                GameCanvas.keys[2] = false;
                log.scroll(-1);
            } else if (GameCanvas.keys[8]) {
                GameCanvas.keys[8] = false;
                log.scroll(1);
            }
        }
        super.handleInput();
        // a line just sent or emptied gives up the keys, and the tab's keys come back
        SessionManager.getInstance().setCommands(this);
        // Restores the tab's keys only when nothing holds them and a tab is shown.
        if (!SessionManager.getInstance().chatOpen && this.leftCommand == null && log != null) {
            this.refresh();
        }
    }

    /**
     * Every key code goes to the chat input.
     */
    public final void handleKey(int keyCode) {
        SessionManager.getInstance().handleKey(keyCode);
    }

    public final void paint(Graphics g) {
        // Undoes any translation left on g so the absolute screen coordinates below hold.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int w = GameCanvas.screenWidth - (margin << 1);
        // The panel stops above the soft key row.
        Drawer.drawPanel(g, margin, margin, w, GameCanvas.screenHeight - (margin << 1) - GameCanvas.softKeyHeight);
        ChatLog log = this.getChat(this.selectedIndex);
        if (log != null) {
            // The tab row: the shown name between arrows, with its place among the tabs.
            String title = log.name + " (" + (this.selectedIndex + 1) + "/" + this.messages.size() + ")";
            // Anchor 17 is HCENTER | TOP, 20 LEFT | TOP, 24 RIGHT | TOP.
            TextRenderer.drawText(g, title, GameCanvas.screenWidth >> 1, margin + 4, 16776960, 0, 17);
            if (this.messages.size() > 1) {
                TextRenderer.drawText(g, "<", margin + padding, margin + 4, 16776960, 0, 20);
                TextRenderer.drawText(g, ">", GameCanvas.screenWidth - margin - padding, margin + 4, 16776960, 0, 24);
            }
            int top = margin + 24;
            // Lines are clipped to the body of the panel, below the title row.
            g.setClip(margin + padding, top, w - (padding << 1), log.h);
            for (int i = 0; i < log.lines.size(); ++i) {
                int lineY = top + i * log.lineHeight - ChatLog.scrollPos;
                // A line is drawn if any part of it falls inside the body; lines wholly above or
                // below are skipped.
                if (lineY > top - log.lineHeight && lineY < top + log.h) {
                    TextRenderer.drawText(g, (String) log.lines.elementAt(i), margin + padding, lineY, 16777215, 0, 20);
                }
            }
            // The full clip returns so the chat input and soft keys draw over the whole screen.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        SessionManager.getInstance().paint(g);
        super.paint(g);
    }
}
