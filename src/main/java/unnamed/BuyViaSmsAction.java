/*
 * Buys the selected MessageBox offer: a hint of exactly four characters is sent by SMS together
 * with the subtitle, and any other hint opens the top-up screen for that item.
 */
package unnamed;

import main.MainMidlet;

final class BuyViaSmsAction implements Action {
	BuyViaSmsAction(final FishPondScreen screen) {
	}

	@Override
	public final void run() {
		final MessageBox currentItem = (MessageBox) ParentScreen.getInstance().getCurrentItem();
		if (currentItem != null)
			if (currentItem.hint.length() == 4)
				MainMidlet.sendSMS(currentItem.subtitle, currentItem.hint, new SendMessageSuccessAction(this),
						new SendMessageFailedAction(this));
			else
				TopUpScreen.getInstance().show(currentItem);
	}
}
