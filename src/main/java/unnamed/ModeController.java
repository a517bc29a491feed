package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The rooms of a card game (AnimatedFishSlot rows: name, how full, stake). "Vào" enters the
 * selected room when the stake is covered; "Đóng" goes back to the pond.
 */
public final class ModeController extends LobbyScreen {
    private static ModeController instance;
    /** The game whose rooms are listed: 1 Caro, 2 Bầu cua, 3 Tiến lên (the loadPage number). */
    public int gameId;
    private final Button menuCommand;
    private final Button joinCommand;
    private final Button closeCommand;

    public static ModeController getInstance() {
        if (instance == null) {
            instance = new ModeController();
        }
        return instance;
    }

    private ModeController() {
        this.menuCommand = new Button("Menu", new ShowMainMenuAction(this));
        this.joinCommand = new Button("Vào", new ConfirmJoinAction(this));
        this.closeCommand = new Button("Đóng", new RunnableCallbackClose(this));
    }

    /**
     * Shows the rooms of a game (the reply to loadPage) and routes its table frames to its handler
     * and its table screen ("Tìm bàn chơi" seats the player from here).
     */
    public final void showRooms(int gameId, Vector rooms) {
        this.gameId = gameId;
        // Makes sure the table screen of this game exists before its frames are routed to a
        // handler.
        CardTableScreen.getInstance(gameId);
        // Only games 2 and 3 install their own frame handler here; game 1 installs none.
        if (gameId == 3) {
            PacketHandler.install();
        } else if (gameId == 2) {
            PacketHandler2.install();
        }
        // Any id other than 1 or 2 gets the Tiến lên title.
        this.setItems(gameId == 1 ? "Caro" : gameId == 2 ? "Bầu cua" : "Tiến lên", rooms);
        // Closes the waiting dialog before the room list takes the screen.
        GameCanvas.closeDialog();
        this.onEnter();
    }

    public final void onEnter() {
        this.leftCommand = this.menuCommand;
        // With no rooms the centre key gets no command, so nothing can be joined from an empty
        // list.
        this.centerCommand = this.items.isEmpty() ? null : this.joinCommand;
        this.rightCommand = this.closeCommand;
        super.onEnter();
    }

    public final void close() {
        GameCanvas.closeMenu();
        FishPondScreen.getInstance().onEnter();
    }

    /**
     * Leaving the room list does the same as closing it: back to the pond.
     */
    public final void leaveRoom() {
        this.close();
    }

    protected final void paintRow(Graphics g, Object item, int x, int y, int w, int h, boolean selected) {
        ((AnimatedFishSlot) item).paintSlot(g, x, y, x + w - 4, h, selected);
    }

    /**
     * Lets the actions of this screen read its rows.
     */
    static Vector getItems(ModeController controller) {
        return controller.items;
    }
}
