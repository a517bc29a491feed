/*
 * A single shared form lays out two input fields under a title and draws them over whatever screen
 * was current when it opened. While open, it keeps that screen updating and painted beneath
 * itself. Focus moves between the fields by tap or by keys 2 and 8, and the centre soft key always
 * follows the focused field. onExit switches off the phone's text input and re-enters the screen
 * underneath.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Card top-up form for the options of the "Nạp Tiền" list that are not paid by SMS: card code and
 * serial, drawn over the screen underneath. "Nạp tiền" checks and sends them (TopUpAction).
 */
public final class TopUpScreen extends BaseScreen {
	private static TopUpScreen instance;
	private static final String[] LABELS = new String[]{"Mã thẻ", "Seri"};
	private final InputField[] fields = new InputField[2];
	/** The chosen top-up option; its title names the card. */
	public MessageBox item;
	private final Button closeCommand;
	private final Button sendCommand;
	private int selectedIndex;

	public static TopUpScreen getInstance() {
		if (instance == null) {
			instance = new TopUpScreen();
		}
		return instance;
	}

	public TopUpScreen() {
		this.panelWidth = GameCanvas.dialogWidth;
		this.panelX = (GameCanvas.screenWidth - this.panelWidth) / 2;
		// The panel holds a title row and two field rows plus margins; with a lineHeight of 14 it
		// is 3 * 18 + 40 = 94 pixels tall.
		this.panelHeight = 3 * (this.lineHeight + 4) + 40;
		this.panelY = (GameCanvas.screenHeight - this.panelHeight) / 2;
		// Fields start 30 pixels below the panel top, under the title, and sit 60 pixels in so the
		// labels fit at their left; each next field is lineHeight + 8 lower.
		int fieldY = this.panelY + 30;
		for (int i = 0; i < this.fields.length; ++i) {
			this.fields[i] = new InputField();
			this.fields[i].x = this.panelX + 60;
			this.fields[i].y = fieldY;
			this.fields[i].width = this.panelWidth - 70;
			this.fields[i].height = this.lineHeight + 2;
			this.fields[i].setMode(1);
			fieldY += this.lineHeight + 8;
		}
		this.closeCommand = new Button("Đóng", new DismissMenuAction(this));
		this.sendCommand = new Button("Nạp tiền", new TopUpAction(this));
	}

	/** Opens the form, empty, for one top-up option. */
	public final void show(MessageBox item) {
		this.item = item;
		for (int i = 0; i < this.fields.length; ++i) {
			this.fields[i].setText("");
			this.fields[i].focused = i == 0;
		}
		this.selectedIndex = 0;
		this.onEnter();
	}

	public final void onEnter() {
		// Calling onEnter again while this screen is current keeps the screen underneath as
		// parent; pointing it at itself would make update and paint call themselves without end.
		if (GameCanvas.currentScreen != this) {
			this.parentScreen = GameCanvas.currentScreen;
		}
		this.leftCommand = this.closeCommand;
		this.centerCommand = this.fields[this.selectedIndex].inputCommand;
		this.rightCommand = this.sendCommand;
		super.onEnter();
	}

	public final void onExit() {
		GameCanvas.textInput.active = false;
		this.parentScreen.onEnter();
	}

	public final void update() {
		this.parentScreen.update();
		for (int i = 0; i < this.fields.length; ++i) {
			this.fields[i].update();
		}
	}

	public final void handleInput() {
		if (GameCanvas.pointerPressed) {
			// The fields do not overlap, so a tap focuses at most one of them.
			for (int i = 0; i < this.fields.length; ++i) {
				if (GameCanvas.isPointerIn(this.fields[i].x, this.fields[i].y, this.fields[i].width, this.fields[i].height)) {
					this.focus(i);
				}
			}
		}
		// Keys 2 and 8 both toggle focus (1 - 0 gives 1, 1 - 1 gives 0); the input is cleared so
		// the same press is not handled again by super.handleInput.
		if (GameCanvas.keys[2] || GameCanvas.keys[8]) {
			this.focus(1 - this.selectedIndex);
			GameCanvas.resetInput();
		}
		super.handleInput();
	}

	private void focus(int index) {
		this.selectedIndex = index;
		for (int i = 0; i < this.fields.length; ++i) {
			this.fields[i].focused = i == index;
		}
		this.centerCommand = this.fields[index].inputCommand;
	}

	public final void handleKey(int keyCode) {
		this.fields[this.selectedIndex].handleKey(keyCode);
	}

	public final void paint(Graphics g) {
		this.parentScreen.paint(g);
		// The translation is reset to the origin because the panel coordinates are absolute, and
		// the clip keeps the panel's drawing inside its own box.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
		Drawer.drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 5553152, 2504448, 0);
		// Anchor 1 centres the title horizontally with its top at panelY + 5; without a chosen
		// option the title falls back to "Nạp Tiền".
		TextRenderer.drawText(g, this.item != null ? this.item.title : "Nạp Tiền", this.panelX + this.panelWidth / 2, this.panelY + 5, 16711680, 0, 1);
		for (int i = 0; i < this.fields.length; ++i) {
			TextRenderer.drawText(g, LABELS[i], this.panelX + 8, this.fields[i].y + 4, 16776960, 0, 4);
			this.fields[i].paint(g);
		}
		super.paint(g);
	}

	/** Static accessor so the actions can read the field texts. */
	static InputField[] getFields(TopUpScreen screen) {
		return screen.fields;
	}
}
