/*
 * Passes the selected MessageBox's subtitle and hint to MainMidlet.sendSMS, with success and
 * failure actions that receive this action as owner.
 */
package unnamed;

import main.MainMidlet;

final class SendSmsAction implements Action {
	SendSmsAction(final FishPondScreen screen) {
	}

	@Override
	public final void run() {
		final MessageBox currentItem = (MessageBox) ParentScreen.getInstance().getCurrentItem();
		MainMidlet.sendSMS(currentItem.subtitle, currentItem.hint, new SendSuccessAction(this),
				new SendFailureAction(this));
	}
}
