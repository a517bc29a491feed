package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class FriendMenuAction implements Action {
	private final TownScreen world;

	FriendMenuAction(final TownScreen world) {
		this.world = world;
	}

	@Override
	public final void run() {
		// Two-item menu: send a gift to a friend, or close.
		Vector options = new Vector();
		options.addElement(new Button("Gửi tặng bạn bè", new SendFriendAction(this)));
		options.addElement(new Button("Đóng", new CloseMenuAction(this)));
		GameCanvas.menu.show(options, 1);
	}

	static TownScreen getWorld(final FriendMenuAction action) {
		return action.world;
	}
}
