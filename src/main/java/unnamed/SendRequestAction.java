package unnamed;

final class SendRequestAction implements Action {
	private final Action owner;

	SendRequestAction(final Action owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		main.GameCanvas.showMessage("Xin chờ");
		ItemManager.getInstance().queryTarget(ItemScreen.getInstance().itemId);
	}
}
