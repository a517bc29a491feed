package unnamed;

/**
 * "Đặt cược" at a Bầu cua table while the round is open: one chip of the table's bet on the face
 * chosen on the board. The server checks it; its reply adds it to the board (PacketHandler2).
 */
final class PlaceBetAction implements Action {
	private final TableScreen table;

	PlaceBetAction(final TableScreen table) {
		this.table = table;
	}

	public final void run() {
		// The face is the session cursor at the moment of the press; no amount is sent.
		ItemManager.getInstance().placeBet(this.table.roomId, this.table.tableNo, GameSession.getInstance().cursor);
	}
}
