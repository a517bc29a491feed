package unnamed;

final class TopUpAction implements Action {
	private final TopUpScreen owner;

	TopUpAction(final TopUpScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final String text;
		if ((text = TopUpScreen.getOwner(this.owner)[0].getText()) == null
				|| text.trim().equals("") || text.length() > 15)
			main.GameCanvas.showMessage("Mã số thẻ không hợp lệ");
		else {
			final String text2;
			if ((text2 = TopUpScreen.getOwner(this.owner)[1].getText()) == null
					|| text2.trim().equals(""))
				main.GameCanvas.showMessage("Seri thẻ không hợp lệ");
			else
				main.GameCanvas.showMessage("Bạn thực sự muốn nạp tiền  " + this.owner.amountField.value,
						new TopUpConfirmAction(this, text));
		}
	}

	static TopUpScreen getOwner(final TopUpAction action) {
		return action.owner;
	}
}
