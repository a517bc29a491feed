package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The fish rules the pond reads (hungry, sellable, busy, the feed reply); no device is needed.
 */
public class FishLifeTest {
	private static Fish2 fish(int category) {
		Fish2 fish = new Fish2();
		fish.species = new ItemInfoPanel();
		fish.species.category = (short) category;
		fish.maxAge = 100;
		fish.maxGrowth = 3;
		return fish;
	}

	@Test
	public void onlyGrownFishCanBeSold() {
		Fish2 fish = fish(0);
		fish.state = -51;
		fish.age = 0;
		assertTrue(fish.canSell());
		fish.age = 5;
		assertFalse(fish.canSell());
		fish.age = 0;
		fish.state = -52;
		assertFalse(fish.canSell());
		// Items kept in the pond (category above 0) are not fish for sale.
		Fish2 item = fish(3);
		item.state = -51;
		item.age = 0;
		assertFalse(item.canSell());
	}

	@Test
	public void feedRepliesAddUpToGrowth() {
		Fish2 fish = fish(0);
		fish.age = 80;
		assertTrue(fish.isReady());
		fish.feed(2);
		assertTrue(fish.isReady());
		fish.feed(1);
		assertEquals(3, fish.growth);
		assertFalse(fish.isReady());
		// In the second half of its life the fish wants a second round of maxGrowth feeds.
		fish.age = 40;
		fish.feed(1);
		assertTrue(fish.isReady());
		fish.feed(2);
		assertFalse(fish.isReady());
	}

	@Test
	public void aFishIsBusyWhileItsSaleIsPending() {
		Fish2 fish = fish(0);
		assertFalse(fish.isBusy());
		fish.eating = true;
		assertTrue(fish.isBusy());
	}
}
