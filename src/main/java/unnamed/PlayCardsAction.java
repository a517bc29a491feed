package unnamed;

/**
 * "Đánh" / "Bỏ lượt" at a Tiến lên table on the player's turn: sends the cards chosen from the
 * hand (none = pass). The server checks them; its reply moves them to the board (PacketHandler).
 */
final class PlayCardsAction implements Action {
	private final TableScreen table;

	PlayCardsAction(final TableScreen table) {
		this.table = table;
	}

	/**
	 * Sends the table's room and table number with the chosen cards; nothing on screen changes
	 * here.
	 */
	public final void run() {
		ItemManager.getInstance().playCards(this.table.roomId, this.table.tableNo, FishPondMenu.getInstance().selectedCards());
	}
}
