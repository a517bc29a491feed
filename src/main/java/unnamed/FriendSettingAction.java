/*
 * Shows the agree / not-agree menu for the friend-request setting; both answers get the same
 * MenuScreen.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

/**
 * The friend-request setting's two answers.
 */
final class FriendSettingAction implements Action {
    private final MenuScreen screen;

    FriendSettingAction(MenuScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        Vector answers = new Vector();
        answers.addElement(new Button("Đồng ý", new AcceptAction(this.screen)));
        answers.addElement(new Button("Không Đồng ý", new DeclineAction(this.screen)));
        // The second entry starts highlighted when acceptMode is 1, and the first for any other
        // value.
        GameCanvas.menu.show(answers, MainMidlet.m_myPlayerInfo.acceptMode == 1 ? 1 : 0);
    }
}
