package unnamed;

import main.MainMidlet;

final class AddFriendAction2 implements Action {
	AddFriendAction2(final FishPondScreen screen) {
	}

	@Override
	public final void run() {
		final Crop player = (Crop) ParentScreen.getInstance().getCurrentItem();
		if (player.playerId == MainMidlet.m_myPlayerInfo.playerId) {
			main.GameCanvas.showMessage("Không thể thêm bạn");
			return;
		}
		ItemManager.getInstance().addFriend(player.playerId);
		main.GameCanvas.showMessage("Đã gửi lời mời kết bạn đến " + player.name);
	}
}
