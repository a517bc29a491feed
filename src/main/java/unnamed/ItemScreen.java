package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The tables of a room (ItemEntry rows: table number, locked or not). "Vào" sits down at the
 * selected table, asking the password of a locked one; "Thoát" goes back to the rooms.
 */
public final class ItemScreen extends LobbyScreen {
    private static ItemScreen instance;
    /** The room whose tables are listed. */
    public int itemId;
    private final Button menuCommand;
    private final Button joinCommand;
    private final Button leaveCommand;

    public static ItemScreen getInstance() {
        if (instance == null) {
            instance = new ItemScreen();
        }
        return instance;
    }

    private ItemScreen() {
        this.menuCommand = new Button("Menu", new MainMenuAction(this));
        this.joinCommand = new Button("Vào", new PasswordAction(this));
        this.leaveCommand = new Button("Thoát", new LeaveRoomAction(this));
    }

    /**
     * Shows the tables of a room (the reply to enterGame, requestTables or findTable); the table
     * screen of the room's game gets the table frames.
     */
    public final void showTables(int roomId, Vector tables) {
        this.itemId = roomId;
        // Points PacketHandler3.table at the table screen of the current game before the list
        // shows, so the table frames that follow go to that game's screen.
        PacketHandler3.table = CardTableScreen.getInstance(ModeController.getInstance().gameId);
        this.setItems("Phòng " + (roomId + 1), tables);
        GameCanvas.closeDialog();
        // Called after setItems so the centre command matches the new list.
        this.onEnter();
    }

    public final void onEnter() {
        this.leftCommand = this.menuCommand;
        // An empty room offers no "Vào"; the tap-to-run path in LobbyScreen checks for a null
        // centre command.
        this.centerCommand = this.items.isEmpty() ? null : this.joinCommand;
        this.rightCommand = this.leaveCommand;
        super.onEnter();
    }

    public final void leaveRoom() {
        GameCanvas.showWaiting("Xin chờ");
        // Reloads the room list of the current game; the waiting box stays up until the reply.
        ItemManager.getInstance().loadPage(ModeController.getInstance().gameId);
    }

    protected final void paintRow(Graphics g, Object item, int x, int y, int w, int h, boolean selected) {
        ItemEntry entry = (ItemEntry) item;
        TextRenderer.drawText(g, "Bàn " + entry.code, x + 10, y + (h >> 1), 16776960, 0, 6);
        if (entry.needsPassword) {
            TextRenderer.drawText(g, "Có mật khẩu", x + w - 6, y + (h >> 1), 16711680, 0, 10);
        }
    }
}
