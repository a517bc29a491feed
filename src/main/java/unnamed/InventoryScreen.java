package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * "Kho", the inventory: numbered tabs down the left (the stocks of ItemStore) and the selected
 * tab's items on the right, drawn over the pond. Left and right switch tabs, up and down pick an
 * item, digits 1..8 jump to a tab. "Chọn" runs the button given to open, "Menu" offers to give the
 * item to a friend and "Đóng" goes back.
 */
public final class InventoryScreen extends BaseScreen {
	private static InventoryScreen instance;
	/** One list of ListItems per tab. */
	public Vector[] tabs;
	/** The tab on show; kept from one opening to the next, callers may set it before opening. */
	public int tabIndex = 0;
	/** The selected row of the tab on show. */
	public int selectedIndex = 0;
	private int visibleRows;

	/**
	 * There is one shared screen, so tabIndex survives from one opening to the next.
	 */
	public static InventoryScreen getInstance() {
		if (instance == null) {
			instance = new InventoryScreen();
		}
		return instance;
	}

	public InventoryScreen() {
		this.lineHeight = 20;
		// The width is 214 on screens wider than 200, otherwise the screen less 4. A 320 px screen
		// with 20 px soft keys gives height 280 and (280 - 30) / 20 = 12 rows.
		this.width = GameCanvas.screenWidth > 200 ? 214 : GameCanvas.screenWidth - 4;
		this.height = GameCanvas.screenHeight - GameCanvas.softKeyHeight - 20;
		this.x = (GameCanvas.screenWidth - this.width) / 2;
		this.y = 10;
		this.visibleRows = (this.height - 30) / this.lineHeight;
		this.leftCommand = new Button("Menu", new FriendMenuAction(this));
		this.rightCommand = new Button("Đóng", new DismissMenuAction(this));
	}

	/** Sets the tabs and the centre button; the tab on show stays as it was. */
	public final void open(Vector[] tabs, Button selectButton) {
		this.tabs = tabs;
		this.centerCommand = selectButton;
		// selectTab resets the row and scroll; a kept tab beyond the new tabs falls back to 0.
		this.selectTab(this.tabIndex);
	}

	/** Shows one tab from its first row. */
	public final void selectTab(int tab) {
		if (this.tabs == null || this.tabs.length == 0) {
			return;
		}
		if (tab < 0 || tab >= this.tabs.length) {
			tab = 0;
		}
		this.tabIndex = tab;
		this.selectedIndex = 0;
		this.scrollOffset = 0;
	}

	/** Keeps the selection inside the tab after its list changed. */
	public final void refresh() {
		if (this.tabs == null) {
			return;
		}
		// tabIndex must be valid here; scrollOffset is left for handleInput to correct.
		int size = this.tabs[this.tabIndex].size();
		if (this.selectedIndex >= size) {
			this.selectedIndex = size > 0 ? size - 1 : 0;
		}
	}

	public final void onEnter() {
		// Remembers the screen beneath, except when entered again from itself or from a screen it
		// opened, so going back never leads into its own child.
		if (GameCanvas.currentScreen != this && GameCanvas.currentScreen.parentScreen != this) {
			this.parentScreen = GameCanvas.currentScreen;
		}
		super.onEnter();
	}

	public final void onExit() {
		if (this.parentScreen != null) {
			this.parentScreen.onEnter();
		}
	}

	/**
	 * The screen beneath keeps running while the inventory is open.
	 */
	public final void update() {
		if (this.parentScreen != null) {
			this.parentScreen.update();
		}
	}

	public final void handleInput() {
		if (this.tabs == null) {
			super.handleInput();
			return;
		}
		// At most nine tabs answer digit keys; if several digits come in one frame, the highest
		// wins.
		for (int tab = 0; tab < this.tabs.length && tab < 9; ++tab) {
			if (GameCanvas.keyTyped[tab + 1]) {
				GameCanvas.keyTyped[tab + 1] = false;
				this.selectTab(tab);
			}
		}
		int size = this.tabs[this.tabIndex].size();
		if (GameCanvas.keys[4]) {
			GameCanvas.keys[4] = false;
			this.selectTab(this.tabIndex > 0 ? this.tabIndex - 1 : this.tabs.length - 1);
		} else if (GameCanvas.keys[6]) {
			GameCanvas.keys[6] = false;
			this.selectTab(this.tabIndex < this.tabs.length - 1 ? this.tabIndex + 1 : 0);
		} else if (GameCanvas.keys[2]) {
			GameCanvas.keys[2] = false;
			if (size > 0) {
				this.selectedIndex = this.selectedIndex > 0 ? this.selectedIndex - 1 : size - 1;
			}
		} else if (GameCanvas.keys[8]) {
			GameCanvas.keys[8] = false;
			if (size > 0) {
				this.selectedIndex = this.selectedIndex < size - 1 ? this.selectedIndex + 1 : 0;
			}
		} else if (GameCanvas.pointerPressed) {
			// A tap on a tab number switches to it; a tap on a row selects it, and a tap on the
			// selected row acts as the fire key.
			for (int tab = 0; tab < this.tabs.length; ++tab) {
				// Hit boxes match the painted numbers: 24 by 18 px at a 20 px step.
				if (GameCanvas.isPointerIn(this.x + 2, this.y + 25 + tab * 20, 24, 18)) {
					GameCanvas.pointerPressed = false;
					this.selectTab(tab);
					return;
				}
			}
			if (GameCanvas.isPointerIn(this.x + 30, this.y + 25, this.width - 32, this.visibleRows * this.lineHeight)) {
				// A tap 45 px below y hits row (45 - 25) / 20 = 1 of the window, plus
				// scrollOffset.
				int row = (GameCanvas.pointerY - this.y - 25) / this.lineHeight + this.scrollOffset;
				if (row >= 0 && row < size) {
					GameCanvas.pointerPressed = false;
					if (row == this.selectedIndex) {
						// Setting the fire key lets super.handleInput run the centre command in
						// this same frame.
						GameCanvas.keys[5] = true;
					}
					this.selectedIndex = row;
				}
			}
		}
		// Keeps the selection in the window: 12 rows and row 15 give scrollOffset 4, also after a
		// wrap to the last row.
		if (this.selectedIndex < this.scrollOffset) {
			this.scrollOffset = this.selectedIndex;
		} else if (this.selectedIndex >= this.scrollOffset + this.visibleRows) {
			this.scrollOffset = this.selectedIndex - this.visibleRows + 1;
		}
		super.handleInput();
	}

	public final void paint(Graphics g) {
		// The screen beneath is drawn first, so the panel covers it.
		if (this.parentScreen != null) {
			this.parentScreen.paint(g);
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Drawer.drawPanel(g, this.x, this.y, this.width, this.height);
		TextRenderer.drawText(g, "Kho", this.x + this.width / 2, this.y + 5, 16777215, 0, 1);
		if (this.tabs == null) {
			super.paint(g);
			return;
		}
		for (int tab = 0; tab < this.tabs.length; ++tab) {
			TextRenderer.drawText(g, String.valueOf(tab + 1), this.x + 14, this.y + 27 + tab * 20, tab == this.tabIndex ? 16776960 : 16777215, 0, 1);
		}
		Vector items = this.tabs[this.tabIndex];
		int listX = this.x + 30;
		int rowY = this.y + 25;
		if (items.size() == 0) {
			TextRenderer.drawText(g, "Không có vật phẩm", listX + 4, rowY + 4, 16777215, 0, 0);
		}
		for (int i = this.scrollOffset; i < items.size() && i < this.scrollOffset + this.visibleRows; ++i) {
			ListItem item = (ListItem)items.elementAt(i);
			if (i == this.selectedIndex) {
				g.setColor(5553152);
				g.fillRect(listX, rowY, this.width - 32, this.lineHeight);
			}
			// A null entry still takes a row, drawn blank.
			if (item != null) {
				TextRenderer.drawText(g, item.name, listX + 4, rowY + 3, i == this.selectedIndex ? 16776960 : 16777215, 0, 0);
			}
			rowY += this.lineHeight;
		}
		super.paint(g);
	}
}
