package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class FriendMenuAction implements Action {
	private final BaseScreen world;

	FriendMenuAction(final BaseScreen world) {
		this.world = world;
	}

	@Override
	public final void run() {
		// Two-item menu: send a gift to a friend, or close (the menu closes itself).
		Vector options = new Vector();
		options.addElement(new Button("Gửi tặng bạn bè", new SendFriendAction(this)));
		options.addElement(new Button("Đóng", new NoOpAction(FishPondScreen.getInstance())));
		GameCanvas.menu.show(options, 1);
	}

	static BaseScreen getWorld(final FriendMenuAction action) {
		return action.world;
	}
}
