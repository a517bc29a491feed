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
        buttons.addElement(new Button("Kỷ lục", new LoadingNextAction(this)));
        buttons.addElement(new Button("Tin nhắn", new CheckMessagesAction(this)));
        buttons.addElement(new Button("Game khác", new GameMenuAction(this)));
        buttons.addElement(new Button("Diễn đàn", new ForumConfirmAction(this)));
        GameCanvas.menu.show(buttons, 0);
    }

    /**
     * Lets the menu's actions reach the pond.
     */
    static FishPondScreen getOwner(final MainMenu menu) {
        return menu.owner;
    }
}
