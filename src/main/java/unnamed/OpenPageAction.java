package unnamed;

/**
 * A main-menu entry that asks the server for one of its pages: 0 the daily quest ("Nhiệm vụ"),
 * 2 the diary ("Nhật ký"). The replies are FishPondScreen.showDailyQuest and showLog.
 */
final class OpenPageAction implements Action {
	private final int page;

	OpenPageAction(final int page) {
		this.page = page;
	}

	public final void run() {
		// The page number is passed on as is: 0 quest, 2 diary.
		ItemManager.getInstance().openMenu(this.page);
	}
}
