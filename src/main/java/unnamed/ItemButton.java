package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu entry that draws the icon of an inventory item (a bait or a gem) beside its label.
 */
final class ItemButton extends Button {
	private final ListItem item;

	ItemButton(final String label, final Action action, final ListItem item) {
		super(label, action);
		this.item = item;
	}

	/**
	 * Draws the item's icon 5 px higher instead of the button's own drawing; item must not be
	 * null.
	 */
	public final void draw(final Graphics graphics, final int x, final int y) {
		this.item.drawIcon(graphics, x, y - 5, true);
	}
}
