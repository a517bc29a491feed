/*
 * Puts the accept label on the fifth button of the menu screen's button group, then sets accept
 * mode to 0.
 */
package unnamed;

final class AcceptAction implements Action {
	private final MenuScreen screen;

	AcceptAction(final MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
			ButtonGroup.getButtons(MenuScreen.getButtons(this.screen))[4].setText("Đồng ý");
			MenuScreen.setAcceptMode(0);
	}
}
