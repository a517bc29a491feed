/*
 * Checks whether bulk gem attaching can go ahead for the owner's screen. With no sick fish it says
 * so. With fewer pot items than sick fish it offers shop tab 6. Otherwise it asks for
 * confirmation.
 */
package unnamed;

final class AttachGemAction implements Action {
	private final BulkGemAction owner;

	AttachGemAction(final BulkGemAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final int countSickFish;
		if ((countSickFish = BulkGemAction.getOwner(this.owner).countSickFish()) > 0) {
			final int countPotItems;
			// Equal counts are enough: 5 pot items for 5 sick fish passes to the confirm dialog.
			if ((countPotItems = ItemStore.getInstance().countPotItems()) >= countSickFish)
				main.GameCanvas.showConfirm(countSickFish + " con cá sẽ được gắn ngọc hàng loạt, bạn có muốn gắn ?",
						new AttachGemConfirmAction(this));
			else
				main.GameCanvas.showMessage("Bạn không đủ ngọc để hợp cho " + countSickFish
						+ " con cá, Bạn cần mua thêm ngọc", new OpenShopTabAction(BulkGemAction.getOwner(this.owner), 6));
		} else
			main.GameCanvas.showMessage("Không có cá để hợp");
	}

	static BulkGemAction getOwner(final AttachGemAction action) {
		return action.owner;
	}
}
