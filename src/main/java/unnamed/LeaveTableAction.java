package unnamed;

/**
 * "Rời sàn": leaves the table and goes back to the table list of its room.
 */
final class LeaveTableAction implements Action {
    private final TableScreen table;

    LeaveTableAction(final TableScreen table) {
        this.table = table;
    }

    public final void run() {
        main.GameCanvas.closeMenu();
        // The server is told first; then table, pond menu and session state are cleared before the
        // room's table list is entered again.
        ItemManager.getInstance().leaveTable(this.table.roomId, this.table.tableNo);
        this.table.setInGame(false);
        FishPondMenu.getInstance().reset();
        GameSession.getInstance().clear();
        SessionManager.getInstance().close();
        ItemScreen.getInstance().onEnter();
    }
}
