package unnamed;

final class SendRequestAction implements Action {
	private final Building owner;

	SendRequestAction(final Building owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		main.GameCanvas.showMessage("Xin chờ");
		ItemManager.getInstance().queryTarget(Building.getOwner(owner).target);
	}
}
