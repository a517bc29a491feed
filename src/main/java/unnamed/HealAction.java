/*
 * Calls sellAll(0) on the gift service only when the pond's selected slot holds a fish that needs
 * care; an empty slot and a fish with no need both show the same message.
 */
package unnamed;

import main.GameCanvas;

final class HealAction implements Action {
	private final FishPondScreen game;
	
	HealAction(final FishPondScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		if (this.game.slots[this.game.selectedIndex].fish != null) {
			if (this.game.slots[this.game.selectedIndex].fish.needsCare()) {
				GiftService.getInstance().sellAll(0);
			} else {
				GameCanvas.showMessage("Đã hết");
			}
		} else {
			GameCanvas.showMessage("Đã hết");
		}
	}
}
