/*
 * Builds a fresh vector of labelled Buttons on each run and opens it as the canvas's slide-in text
 * menu with the first entry selected. Several entries get this MainMenu or the pond screen, so
 * their actions can reach the pond, some of them through getOwner. The options entry reuses the
 * MenuScreen singleton, which is itself an Action.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The pond's left "Menu": rankings, messages, the card games and the forum.
 */
final class MainMenu implements Action {
    private final FishPondScreen owner;

    MainMenu(final FishPondScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Vector buttons = new Vector();
        // Each run creates new action objects, so no entry carries state from one opening of the
        // menu to the next.
        buttons.addElement(new Button("Kỷ lục", new LoadingNextAction(this)));
        buttons.addElement(new Button("Nhiệm vụ", new OpenPageAction(0)));
        buttons.addElement(new Button("Nhật ký", new OpenPageAction(2)));
        buttons.addElement(new Button("Bạn bè", new FriendListAction()));
        buttons.addElement(new Button("Tin nhắn", new CheckMessagesAction(this)));
        buttons.addElement(new Button("Cửa hàng", new ResetAction(this.owner)));
        buttons.addElement(new Button("Kho", new DeactivateAction(this.owner)));
        buttons.addElement(new Button("Đổi Xu", new ExchangeMenuAction()));
        buttons.addElement(new Button("Nạp tiền", new OpenShopAction(this)));
        buttons.addElement(new Button("Sự kiện", new EventsMenuAction()));
        buttons.addElement(new Button("Game khác", new GameMenuAction(this)));
        buttons.addElement(new Button("Diễn đàn", new ForumConfirmAction(this)));
        buttons.addElement(new Button("Tùy chọn", MenuScreen.getInstance()));
        // The exit entry is handed the canvas's login screen.
        buttons.addElement(new Button("Thoát", new ExitConfirmCommand(GameCanvas.loginScreen)));
        GameCanvas.menu.show(buttons, 0);
    }

    /**
     * Lets the menu's actions reach the pond.
     */
    static FishPondScreen getOwner(final MainMenu menu) {
        return menu.owner;
    }
}
