/*
 * Base for screens with up to three soft buttons: paint draws them in screen coordinates, and
 * update runs a button's action from a pointer tap on its region or from its key flag. A null
 * button, or one without an action, is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ButtonScreen {
	Button leftButton;
	Button midButton;
	Button rightButton;

	public void paint(final Graphics graphics) {
		// Undoes any translation left by subclass painting so the buttons land at absolute
		// positions; the clip is reset to the full screen for the same reason.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
		Drawer.drawButtons(graphics, this.leftButton, this.midButton, this.rightButton);
	}

	public void keyPressed(final int direction) {
	}

	public void update() {
		if (main.GameCanvas.pointerPressed) {
			// Region i maps to the left, middle and right buttons in that order; each hit area is
			// 40 pixels wide and one soft key high.
			for (int i = 0; i < 3; ++i)
				if (main.GameCanvas.isPointerIn(BaseScreen.regions[i].x, BaseScreen.regions[i].y, 40, main.GameCanvas.softKeyHeight))
					switch (i) {
					case 0:
						if (this.leftButton != null && this.leftButton.action != null)
							this.leftButton.action.run();
						break;
					case 1:
						if (this.midButton != null && this.midButton.action != null)
							this.midButton.action.run();
						break;
					case 2:
						if (this.rightButton != null && this.rightButton.action != null)
							this.rightButton.action.run();
						break;
					}
			// The press is consumed after the scan, so one tap is handled by only one update.
			main.GameCanvas.pointerPressed = false;
		}
		// Each key flag is cleared before its action runs, so a flag still set does not fire again
		// on the next update.
		if (main.GameCanvas.keys[5]) {
			main.GameCanvas.keys[5] = false;
			if (this.midButton != null && this.midButton.action != null)
				this.midButton.action.run();
		}
		if (main.GameCanvas.keys[12]) {
			main.GameCanvas.keys[12] = false;
			if (this.leftButton != null && this.leftButton.action != null)
				this.leftButton.action.run();
		}
		if (main.GameCanvas.keys[13]) {
			main.GameCanvas.keys[13] = false;
			if (this.rightButton != null && this.rightButton.action != null)
				this.rightButton.action.run();
		}
	}
}
