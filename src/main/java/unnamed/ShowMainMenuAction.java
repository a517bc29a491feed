package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ShowMainMenuAction implements Action {
    ShowMainMenuAction(ModeController modeController) {
    }

    /**
     * Builds the five-entry main menu and opens it with the first entry selected.
     */
    public final void run() {
        Vector options = new Vector();

        options.addElement(new Button("Cập nhật", new UpdateGameAction(this)));
        options.addElement(new Button("Tìm bàn chơi", new FindTableAction(this)));
        options.addElement(new Button("Tin nhắn", new OpenMessagesAction(this)));
        options.addElement(new Button("Diễn đàn", new OpenForumAction(this)));
        options.addElement(new Button("Game khác", new OtherGamesAction(this)));
        main.GameCanvas.menu.open(options, 0);
    }
}
