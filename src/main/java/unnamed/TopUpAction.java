/*
 * Validates the top-up form before confirming. The first field must be non-blank and at most 15
 * characters, and the second must be non-blank. Only then is a confirm dialog shown that names the
 * item and carries the first field's text.
 */
package unnamed;

final class TopUpAction implements Action {
	private final TopUpScreen owner;

	TopUpAction(final TopUpScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final String text;
		// Length is checked on the untrimmed text, so surrounding spaces count toward the 15.
		if ((text = TopUpScreen.getFields(this.owner)[0].getText()) == null
				|| text.trim().equals("") || text.length() > 15)
			main.GameCanvas.showMessage("Mã số thẻ không hợp lệ");
		else {
			final String text2;
			if ((text2 = TopUpScreen.getFields(this.owner)[1].getText()) == null
					|| text2.trim().equals(""))
				main.GameCanvas.showMessage("Seri thẻ không hợp lệ");
			else
				main.GameCanvas.showConfirm("Bạn thực sự muốn nạp tiền  " + this.owner.item.title,
						new TopUpConfirmAction(this, text));
		}
	}

	static TopUpScreen getOwner(final TopUpAction action) {
		return action.owner;
	}
}
