/*
 * Pays out a level-up reward. It closes the dialog, adds gold to gain slot 0 and the exp field to
 * slot 1, adds points to the player's exp, then announces the new level if updateLevel reports
 * one.
 */
package unnamed;

import main.MainMidlet;

final class LevelUpAction implements Action {
	private final short gold;
	private final short exp;
	private final short points;

	LevelUpAction(final FishPondScreen screen, final short gold, final short exp, final short points) {
		this.gold = gold;
		this.exp = exp;
		this.points = points;
	}

	@Override
	public final void run() {
		main.GameCanvas.closeDialog();
		MainMidlet.m_myPlayerInfo.addGain((long) this.gold, 0);
		MainMidlet.m_myPlayerInfo.addGain((long) this.exp, 1);
		final Crop m_myPlayerInfo = MainMidlet.m_myPlayerInfo;
		m_myPlayerInfo.exp += this.points;
		final boolean updateLevel = MainMidlet.m_myPlayerInfo.updateLevel();
		if (updateLevel)
			main.GameCanvas.showMessage("Chúc mừng bạn đã được lên cấp "
					+ MainMidlet.m_myPlayerInfo.getLevel());
		// Progress is refreshed whether or not the level changed.
		MainMidlet.m_myPlayerInfo.updateProgress();
	}
}
