package unnamed;

import java.util.Vector;

/**
 * "Cá" in the pond function menu and "Chọn" in the own pond: a menu of the fish jobs (feed, sell,
 * heal, breed, release). Each entry is this class again with the job's number.
 */
final class FishListAction implements Action {
	private final FishPondScreen screen;
	private final int job;

	/**
	 * The public constructor builds the top-level entry; job -1 lists the jobs instead of running
	 * one.
	 */
	FishListAction(final FishPondScreen screen) {
		this(screen, -1);
	}

	private FishListAction(final FishPondScreen screen, final int job) {
		this.screen = screen;
		this.job = job;
	}

	public final void run() {
		switch (this.job) {
			case 0:
				this.screen.showFeedMenu();
				return;
			case 1:
				this.screen.showSellAction();
				return;
			case 2:
				this.screen.showHealAction();
				return;
			case 3:
				this.screen.showRecoverMenu();
				return;
			// Any job outside 0-3, including -1, builds the menu. Release is the fifth entry,
			// taken from FishPondScreen.getDragCommand rather than a job number.
			default:
				final Vector items = new Vector();
				items.addElement(new Button("Cho ăn", new FishListAction(this.screen, 0)));
				items.addElement(new Button("Bán cá", new FishListAction(this.screen, 1)));
				items.addElement(new Button("Chữa bệnh", new FishListAction(this.screen, 2)));
				items.addElement(new Button("Lai cá", new FishListAction(this.screen, 3)));
				items.addElement(FishPondScreen.getDragCommand(this.screen));
				main.GameCanvas.menu.show(items, 1);
		}
	}
}
