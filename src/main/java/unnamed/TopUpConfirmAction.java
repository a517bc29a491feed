package unnamed;

/**
 * Yes on "Bạn thực sự muốn nạp tiền": sends the card code and serial. The server answers with
 * FishPondScreen.addCurrency when the card is good.
 */
final class TopUpConfirmAction implements Action {
	private final TopUpAction owner;
	private final String code;

	TopUpConfirmAction(final TopUpAction owner, final String code) {
		this.owner = owner;
		this.code = code;
	}

	public final void run() {
		// Field 1 is the serial ("Seri"); the card code comes from the constructor. Both are
		// trimmed of surrounding spaces before sending.
		final TopUpScreen screen = TopUpAction.getOwner(this.owner);
		main.GameCanvas.closeDialog();
		ItemManager.getInstance().topUp(this.code.trim(), TopUpScreen.getFields(screen)[1].getText().trim());
		screen.onExit();
	}
}
