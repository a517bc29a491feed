/*
 * Puts the decline label on the fifth button of the menu screen's button group, then sets accept
 * mode to 1.
 */
package unnamed;

final class DeclineAction implements Action {
	  private final MenuScreen screen;

	DeclineAction(final MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		ButtonGroup.getButtons(MenuScreen.getButtons(this.screen))[4].setText("Không Đồng ý");
		MenuScreen.setAcceptMode(1);
  }
}
