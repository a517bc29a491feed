package unnamed;

/**
 * Only closes the open dialog or menu dialog: the "Đóng" entries of the renew and quest menus, and
 * the notice shown on entering a pond.
 */
final class CloseDialogAction implements Action {
	CloseDialogAction() {
	}

	/**
	 * Keeps no state, so one instance can serve any menu.
	 */
	public final void run() {
		main.GameCanvas.closeDialog();
	}
}
