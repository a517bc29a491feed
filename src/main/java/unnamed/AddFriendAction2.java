package unnamed;

import main.MainMidlet;

/**
 * Adds the currently selected player as a friend. The screen argument is not kept.
 */
final class AddFriendAction2 implements Action {
	AddFriendAction2(final FishPondScreen screen) {
	}

	@Override
	public final void run() {
		// The current item must be a Crop, or the cast throws.
		final Crop player = (Crop) ParentScreen.getInstance().getCurrentItem();
		// A player cannot add themselves. This is checked before any request is sent.
		if (player.id == MainMidlet.m_myPlayerInfo.id) {
			main.GameCanvas.showMessage("Không thể thêm bạn");
			return;
		}
		ItemManager.getInstance().addFriend(player.id);
		main.GameCanvas.showMessage("Đã gửi lời mời kết bạn đến " + player.name);
	}
}
