package unnamed;

final class WaitThenRequestAction implements Action {
	private final Building owner;

	WaitThenRequestAction(final Building owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		main.GameCanvas.showMessage("Xin chờ");
		ItemManager.getInstance().enterTarget(Building.getOwner(owner).target);
	}
}
