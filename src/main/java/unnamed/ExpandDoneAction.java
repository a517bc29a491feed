package unnamed;

/**
 * OK on "Bạn đã mở rộng ao thành công": adds the three new slots to the pond.
 */
final class ExpandDoneAction implements Action {
	private final FishPondScreen screen;

	ExpandDoneAction(final FishPondScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		// Slots are added here, when the success message is acknowledged, before it closes.
		this.screen.growPondSlots();
		main.GameCanvas.closeDialog();
	}
}
