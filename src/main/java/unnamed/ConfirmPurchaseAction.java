/*
 * Applies a confirmed purchase: adds amount to gain slot 0 and xu to slot 1, clears the pending
 * config entry, stores the screen's currency in the config and closes the dialog.
 */
package unnamed;

import main.MainMidlet;

final class ConfirmPurchaseAction implements Action {
	private final int amount;
	private final int xu;
	private final FishPondScreen screen;

	ConfirmPurchaseAction(final FishPondScreen screen, final int amount, final int xu) {
		this.screen = screen;
		this.amount = amount;
		this.xu = xu;
	}

	@Override
	public final void run() {
		MainMidlet.m_myPlayerInfo.addGain(this.amount, 0);
		MainMidlet.m_myPlayerInfo.addGain(this.xu, 1);
		((Config) Config.getInstance()).pending = null;
		((Config) Config.getInstance()).currency = FishPondScreen.getCurrency(this.screen);
		main.GameCanvas.closeDialog();
	}
}
