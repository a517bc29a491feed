/*
 * Tells the player how many Xu the system charges to finish the quest and attaches a BuyAction
 * built from this action; getAmount exposes the price.
 */
package unnamed;

final class QuestHelpAction implements Action {
	private final int amount;

	QuestHelpAction(final FishPondScreen screen, final int amount) {
		this.amount = amount;
	}

	@Override
	public final void run() {
		main.GameCanvas.showMessage("Hệ thống sẽ giúp bạn hoàn thành nhiệm vụ với " + this.amount + " " + "Xu",
				new BuyAction(this));
	}

	static int getAmount(final QuestHelpAction action) {
		return action.amount;
	}
}
