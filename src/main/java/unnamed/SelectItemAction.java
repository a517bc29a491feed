/*
 * Records the fish picked on the fish list screen. On tab 0 it reads from items and stores the
 * fish's slot as selectedMark and its list index as markedIndexA. On tab 1 it reads from options
 * and stores them as selectedSlot and markedIndexB. An out-of-range index, or a null entry,
 * changes nothing.
 */
package unnamed;

import java.util.Vector;

final class SelectItemAction implements Action {
	private final Vector items;
	private final Vector options;

	SelectItemAction(final FishPondScreen screen, final Vector items, final Vector options) {
		this.items = items;
		this.options = options;
	}

	@Override
	public final void run() {
		Fish2 fish = null;
		int index;
		if (FishListScreen.getInstance().selectedTab == 0) {
			index = FishListScreen.getInstance().selectedItem;
			if (index < 0 || index >= this.items.size()) {
				return;
			}

			fish = (Fish2) this.items.elementAt(index);
			if (fish != null) {
				FishListScreen.getInstance().selectedMark = fish.slot;
				FishListScreen.getInstance().markedIndexA = index;
			}
		} else {
			if (FishListScreen.getInstance().selectedTab == 1) {
				index = FishListScreen.getInstance().selectedItem;
			} else {
				// Any tab other than 0 or 1 becomes index -1, which the range check rejects.
				index = -1;
			}

			if (index < 0 || index >= this.options.size()) {
				return;
			}

			fish = (Fish2) this.options.elementAt(index);
			if (fish != null) {
				FishListScreen.getInstance().selectedSlot = fish.slot;
				FishListScreen.getInstance().markedIndexB = index;
			}
		}
	}
}
