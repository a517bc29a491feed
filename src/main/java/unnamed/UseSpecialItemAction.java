package unnamed;

/**
 * A gem in the "Hợp ngọc" list: attaches it to the selected fish. The reply is
 * FishPondScreen.treatFish(slot, gemId).
 */
final class UseSpecialItemAction implements Action {
	private final ShopListAction owner;
	private final Gift gem;

	UseSpecialItemAction(final ShopListAction owner, final Gift gem) {
		this.owner = owner;
		this.gem = gem;
	}

	public final void run() {
		final FishPondScreen pond = ShopListAction.getOwner(this.owner);
		// Nothing is sent when no slot is selected (negative index), or when the selected slot is
		// empty or holds no fish.
		if (pond.selectedIndex < 0 || pond.slots[pond.selectedIndex] == null || pond.slots[pond.selectedIndex].fish == null) {
			main.GameCanvas.showMessage("Không có cá để hợp");
			return;
		}
		// The fish's own slot field is sent, not the pond's selectedIndex.
		ItemManager.getInstance().attachGem(pond.slots[pond.selectedIndex].fish.slot, this.gem.id);
	}
}
