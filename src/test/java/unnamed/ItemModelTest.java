package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The player (Crop) money and level rules.
 */
public class ItemModelTest {
	@Test
	public void gainsAreShownInFifthsAndEndOnTheTarget() {
		Crop player = new Crop();
		player.currency[0] = 100;
		// addGain leaves currency unchanged at first; update() moves it toward the target.
		player.addGain(23L, 0);
		int steps = 0;
		// Capped at 50 steps, so a broken count-down fails instead of looping forever.
		while (player.currency[0] != 123 && steps < 50) {
			player.update();
			steps++;
		}
		assertEquals(123, player.currency[0]);
		// 23 pending gives steps of 4: five steps of 4, then the remaining 3.
		assertEquals(6, steps);
	}

	@Test
	public void spendCountsDownInXu() {
		Crop player = new Crop();
		player.currency[1] = 10;
		player.spend(3, 1);
		for (int i = 0; i < 10; i++) {
			player.update();
		}
		// Xu goes from 10 to 10 - 3 = 7, and Gold stays untouched at 0.
		assertEquals(7, player.getStat(1));
		assertEquals(0, player.getStat(0));
		// a spend smaller than a gain still being shown ends on their sum
		player.addGain(3L, 0);
		player.spend(1, 0);
		for (int i = 0; i < 10; i++) {
			player.update();
		}
		assertEquals(2, player.currency[0]);
	}

	@Test
	public void levelFollowsExperience() {
		Crop player = new Crop();
		// Exp 1900 gives level 3. Adding 1300 (exp 3200) gives level 4. updateLevel returns false
		// when the level is unchanged.
		player.exp = 1900;
		assertTrue(player.updateLevel());
		assertEquals(3, player.getLevel());
		assertEquals("Lv 3", player.levelText);
		assertFalse(player.updateLevel());
		player.exp += 1300;
		assertTrue(player.updateLevel());
		assertEquals(4, player.getLevel());
	}

}
