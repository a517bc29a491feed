/*
 * Calls treat(0) on the gift service when the pond's selected slot holds a sick fish; an empty
 * slot and a healthy fish both show the same no-sick-fish message.
 */
package unnamed;

import main.GameCanvas;

final class TreatAction implements Action {
	private final FishPondScreen game;

	TreatAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		if (this.game.slots[this.game.selectedIndex].fish != null) {
			if (this.game.slots[this.game.selectedIndex].fish.isSick()) {
				GiftService.getInstance().treat(0);
				return;
			}

			GameCanvas.showMessage("Không có cá bệnh");
			return;
		}

		GameCanvas.showMessage("Không có cá bệnh");
	}
}
