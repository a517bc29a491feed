/*
 * Builds the main menu each time it runs. It has five buttons: update, find a table, messages,
 * forum and other games, each bound to an action created with this one.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ShowMainMenuAction implements Action {
    ShowMainMenuAction(ModeController modeController) {
    }

    public final void run() {
        Vector options = new Vector();

        options.addElement(new Button("Cập nhật", new UpdateGameAction(this)));
        options.addElement(new Button("Tìm bàn chơi", new SendRequestAction(this)));
        options.addElement(new Button("Tin nhắn", new CheckMessagesAction(this)));
        options.addElement(new Button("Diễn đàn", new OpenForumAction(this)));
        options.addElement(new Button("Game khác", new GameMenuAction(this)));
        main.GameCanvas.menu.show(options, 0);
    }
}
