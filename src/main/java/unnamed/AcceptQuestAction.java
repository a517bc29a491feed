package unnamed;

/**
 * "N Gold" / "N Xu" in the quest menu: accepts the daily quest, paying in currency 0 (Gold) or 1
 * (Xu). The reply is FishPondScreen.acceptQuest.
 */
final class AcceptQuestAction implements Action {
	private final int currency;

	AcceptQuestAction(final int currency) {
		this.currency = currency;
	}

	public final void run() {
		// The quest menu is closed before the request goes out.
		main.GameCanvas.closeDialog();
		ItemManager.getInstance().acceptQuest(this.currency);
	}
}
