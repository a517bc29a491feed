package unnamed;

import java.util.Vector;

final class GameMenuAction implements Action {
	GameMenuAction(final Building building) {
	}

	@Override
	public final void run() {
		final Vector buttons = new Vector();
		buttons.addElement(new Button("Caro", new CaroGameAction(this)));
		buttons.addElement(new Button("Bầu cua", new BauCuaGameAction(this)));
		buttons.addElement(new Button("Tiến lên", new TienLenGameAction(this)));
		main.GameCanvas.menu.show(buttons, 0);
	}
}
