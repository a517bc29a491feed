/*
 * Shows a menu of three game entries, each wired to its own page-loading action that receives this
 * action as owner.
 */
package unnamed;

import java.util.Vector;

final class GameMenuAction implements Action {
	GameMenuAction(final Action owner) {
	}

	@Override
	public final void run() {
		final Vector buttons = new Vector();
		buttons.addElement(new Button("Caro", new LoadPageAction1(this)));
		buttons.addElement(new Button("Bầu cua", new LoadPageAction2(this)));
		buttons.addElement(new Button("Tiến lên", new LoadPageAction3(this)));
		main.GameCanvas.menu.show(buttons, 0);
	}
}
