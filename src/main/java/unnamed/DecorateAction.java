package unnamed;

/**
 * "Trang trí": selects the first placed decoration and switches the pond to state 2, where the
 * arrows pick a decoration, "Chọn" starts moving it and "Menu" removes or renews it.
 */
final class DecorateAction implements Action {
	private final PetMenuAction owner;

	DecorateAction(final PetMenuAction owner) {
		this.owner = owner;
	}

	public final void run() {
		final FishPondScreen pond = PetMenuAction.getOwner(this.owner);
		// The first non-null slot becomes the selection; state 2 and its three soft keys are set
		// only when one exists, otherwise the message below is shown.
		if (pond.fishes != null) {
			for (int i = 0; i < pond.fishes.length; ++i) {
				if (pond.fishes[i] != null) {
					pond.selectedIndex = i;
					FishPondScreen.state = 2;
					pond.centerCommand = FishPondScreen.getChooseCommand(pond);
					pond.leftCommand = FishPondScreen.getMenuCommandLeft(pond);
					pond.rightCommand = FishPondScreen.getCloseCommand(pond);
					return;
				}
			}
		}
		main.GameCanvas.showMessage("Không có đồ trang trí");
	}
}
