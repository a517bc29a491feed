package unnamed;

import java.util.Vector;

/**
 * Starts quest acceptance. With no gold or Xu cost it accepts at once. Otherwise it shows a menu
 * with one entry per positive cost, accepting with index 0 for Gold or 1 for Xu, plus a close
 * entry.
 */
final class QuestRewardAction implements Action {
	private final int gold;
	private final int xu;

	QuestRewardAction(final FishPondScreen screen, final int gold, final int xu) {
		this.gold = gold;
		this.xu = xu;
	}

	@Override
	public final void run() {
		if (this.gold == 0 && this.xu == 0) {
			ItemManager.getInstance().acceptQuest();
			return;
		}
		final Vector menuItems = new Vector();
		if (this.gold > 0)
			menuItems.addElement(new Button(this.gold + " " + "Gold", new AcceptQuestAction(0)));
		if (this.xu > 0)
			menuItems.addElement(new Button(this.xu + " " + "Xu", new AcceptQuestAction(1)));
		menuItems.addElement(new Button("Đóng", new CloseDialogAction()));
		main.GameCanvas.showMenu("Nhận nhiệm vụ", menuItems);
	}

	static int getGold(final QuestRewardAction action) {
		return action.gold;
	}

	static int getXu(final QuestRewardAction action) {
		return action.xu;
	}
}
