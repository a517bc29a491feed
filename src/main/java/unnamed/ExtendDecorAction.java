package unnamed;

/**
 * "Gold" / "Xu" in the renew menu: renews the selected decoration, paying in currency 0 (Gold) or
 * 1 (Xu). The reply is FishPondScreen.renewFish(slot, currency, cost).
 */
final class ExtendDecorAction implements Action {
	private final ExtendFarmAction owner;
	private final int currency;

	ExtendDecorAction(final ExtendFarmAction owner, final int currency) {
		this.owner = owner;
		this.currency = currency;
	}

	public final void run() {
		main.GameCanvas.closeDialog();
		final FishPondScreen pond = ShowOptionsMenuAction.getOwner(ExtendFarmAction.getOwner(this.owner));
		// selectedIndex must still name a non-null slot when this runs. The request carries that
		// slot's cell, not the index.
		ItemManager.getInstance().renewDecor(pond.fishes[pond.selectedIndex].cell, this.currency);
	}
}
