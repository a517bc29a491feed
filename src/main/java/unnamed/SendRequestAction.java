package unnamed;

final class SendRequestAction implements Action {
	private final Action owner;

	SendRequestAction(final Action owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The wait message is shown before the table search is sent.
		main.GameCanvas.showMessage("Xin chờ");
		// from the room list, the room selected there; from a room's tables, that room
		final ModeController rooms = ModeController.getInstance();
		ItemManager.getInstance().findTable(owner instanceof ShowMainMenuAction
				? ((AnimatedFishSlot) ModeController.getItems(rooms).elementAt(rooms.selected)).id : ItemScreen.getInstance().itemId);
	}
}
