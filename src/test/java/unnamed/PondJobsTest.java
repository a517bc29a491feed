package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GameServer;

import static unnamed.TestDevice.answerYes;
import static unnamed.TestDevice.waitMessage;

/**
 * The own pond's jobs, run from their buttons against the stand-in server after logging in as the
 * demo player (gold 5000, xu 50, a grown male in slot 0, a young one in slot 1, a grown female in
 * slot 5, a koi and a dragon fish sick from the dirty tank in slots 2 and 3, a castle of twenty
 * days in decoration cell 0, coins of half an hour, a tank two hours dirty, a medicine, ten foods,
 * two seed fish, one more castle held).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PondJobsTest {
	/**
	 * Tests run in name order (a_ to z_). Each starts from the pond as the previous one left it.
	 */
	private static GameServer server;
	private static FishPondScreen pond;

	@BeforeClass
	public static void logIn() throws Exception {
		server = GameServer.start(0);
		pond = TestDevice.logInAsDemo(server);
		Thread.sleep(300);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void clear() {
		GameCanvas.closeDialog();
		GameCanvas.closeMenu();
		// Clears the mode a previous job left, such as decoration (2, 3) or gems (5).
		FishPondScreen.state = 0;
		// "Đóng" restores the pond's soft keys
		new BattleEndAction(pond).run();
	}

	private static Button menuButton(String label) throws Exception {
		Field f = Menu.class.getDeclaredField("buttons");
		f.setAccessible(true);
		Vector buttons = (Vector) f.get(GameCanvas.menu);
		for (int i = 0; i < buttons.size(); i++)
			if (label.equals(((Button) buttons.elementAt(i)).label))
				return (Button) buttons.elementAt(i);
		fail("no menu entry " + label);
		return null;
	}

	private static Fish2 fish(int slot) {
		return pond.slots[slot].fish;
	}

	@Test(timeout = 20000)
	public void a_pondShowsItsFishAndDecorationAndTheySwim() throws Exception {
		assertNotNull(fish(0));
		assertNotNull(fish(1));
		assertNotNull("the fish species comes from the item tables", fish(0).species);
		assertNotNull(pond.fishes[0]);
		assertEquals(0, pond.fishes[0].cell);
		// Kho's plants tab lists the planted plant by name
		assertEquals("Rong biển", ((ItemCard) ItemStore.getInstance().plantItems.elementAt(0)).name);
		int x = fish(0).position.posX, y = fish(0).position.posY;
		assertTrue("the fish swims above the water, at " + y, y >= GameCanvas.screenHeight - GameCanvas.topMargin);
		int timer = fish(1).secondTimer;
		int moved = 0;
		// Polls up to 40 * 100 ms = 4 s for any move.
		for (int i = 0; i < 40 && moved == 0; i++) {
			Thread.sleep(100);
			if (fish(0).position.posX != x || fish(0).position.posY != y)
				moved++;
		}
		assertTrue("the fish do not swim", moved > 0);
		// Over one second, so secondTimer has to tick at least once.
		Thread.sleep(1100);
		assertTrue("the fish do not live by the second", fish(1).secondTimer != timer);
		pond.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
	}

	@Test
	public void b_functionMenuListsThePondJobs() throws Exception {
		pond.rightCommand.action.run();
		assertTrue(GameCanvas.menu.visible);
		menuButton("Cá");
		menuButton("Hợp ngọc");
		menuButton("Trang trí");
		menuButton("Lượm tiền");
		menuButton("Vệ sinh bể");
		GameCanvas.closeMenu();
		// "Chọn" lists the fish jobs
		pond.centerCommand.action.run();
		menuButton("Cho ăn");
	}

	@Test
	public void b_choosingAFishShowsItsInfo() throws Exception {
		// The illness is set only for this check and reset below, so later tests see a healthy
		// fish.
		fish(1).illness = 1;
		pond.showHealAction();
		pond.selectedIndex = 1;
		pond.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
		Field f = Fish2.class.getDeclaredField("statusRows");
		f.setAccessible(true);
		Vector rows = (Vector) f.get(fish(1));
		assertEquals(fish(1).name, rows.elementAt(0));
		assertTrue(rows.contains("Cá bệnh"));
		fish(1).illness = 0;
	}

	@Test(timeout = 20000)
	public void c_feedingWithoutHungryFishOrFoodTells() throws Exception {
		for (int i = 0; i < pond.slots.length; i++)
			if (pond.slots[i].fish != null)
				pond.slots[i].fish.growth = (short) (2 * pond.slots[i].fish.maxGrowth);
		new FishListAction(pond).run();
		menuButton("Cho ăn").action.run();
		waitMessage("Không thể cho ăn", false);
		// a hungry fish, but a player holding no food
		fish(1).growth = 0;
		ItemStore store = ItemStore.getInstance();
		Vector foods = store.foodItems;
		// The held foods are swapped for an empty list and restored in finally, even when the wait
		// fails.
		store.foodItems = new Vector();
		try {
			pond.showFeedMenu();
			pond.centerCommand.action.run();
			waitMessage("Vui lòng mua tại cửa hàng", false);
		} finally {
			store.foodItems = foods;
		}
	}

	@Test(timeout = 20000)
	public void d_hungryFishEatTheChosenFood() throws Exception {
		fish(1).growth = 0;
		fish(1).canFeed = true;
		pond.showFeedMenu();
		assertEquals("Cho ăn", pond.centerCommand.label);
		// "Số thức ăn": keys 3 and 0 make 0 or 30, outside the box's range; then 3
		assertEquals("Số thức ăn", pond.leftCommand.label);
		pond.leftCommand.action.run();
		pond.handleKey('3');
		pond.handleKey('0');
		pond.centerCommand.action.run();
		waitMessage("Số lượng thức ăn phải từ 1 đến 20", false);
		pond.handleKey('3');
		pond.centerCommand.action.run();
		// The confirmed 3 is kept, and the number box is closed again.
		assertEquals(3, FishPondScreen.getMaxFish(pond));
		assertFalse(FishPondScreen.isNumberInputOpen(pond));
		pond.centerCommand.action.run();
		// the held foods, "name(price)"
		assertTrue(GameCanvas.menu.visible);
		Field f = Menu.class.getDeclaredField("buttons");
		f.setAccessible(true);
		Button food = (Button) ((Vector) f.get(GameCanvas.menu)).elementAt(0);
		GameCanvas.closeMenu();
		food.action.run();
		int exp = MainMidlet.m_myPlayerInfo.exp;
		// the food sinks, the hungry fish eats it and the server's feedFish reply counts it
		for (int i = 0; i < 200 && MainMidlet.m_myPlayerInfo.exp == exp; i++) {
			Thread.sleep(50);
		}
		assertTrue("the fish did not eat", MainMidlet.m_myPlayerInfo.exp > exp);
	}

	/** Makes the fish in slot look grown, fed and healthy, as its life in the pond would. */
	private static void grow(int slot) {
		// Resets age and timer, then updates. State -51 is what a maturing fish reaches (r_ waits
		// for it), and growth at twice maxGrowth means fully fed.
		fish(slot).age = 0;
		fish(slot).secondTimer = 0;
		fish(slot).update();
		fish(slot).state = -51;
		fish(slot).illness = 0;
		fish(slot).growth = (short) (2 * fish(slot).maxGrowth);
	}

	@Test(timeout = 20000)
	public void d_breedingAGrownFemaleAndMale() throws Exception {
		ItemManager.getInstance().buy(4, 6, (short) 1, 0);
		Thread.sleep(500);
		GameCanvas.closeDialog();
		// the grown male in slot 0 and the grown female (a caught fish) in slot 5, fed in full
		pond.showRecoverMenu();
		FishListScreen list = FishListScreen.getInstance();
		// "Chọn cá lai" on the female tab, then on the male tab
		list.selectedItem = 0;
		list.centerCommand.action.run();
		list.selectedTab = 1;
		list.selectedItem = 0;
		list.centerCommand.action.run();
		assertEquals(5, list.selectedMark);
		assertEquals(0, list.selectedSlot);
		// Seed count before breeding; one more is expected after.
		int seeds = ((Fish2) ItemStore.getInstance().seedItems.elementAt(0)).quantity;
		assertEquals("Lai cá", list.leftCommand.label);
		list.leftCommand.action.run();
		waitMessage("Lai cá thành công", false);
		assertEquals(1, fish(0).bred);
		assertEquals(1, fish(5).bred);
		// the young are Cá vàng seed fish in the inventory
		assertEquals(seeds + 1, ((Fish2) ItemStore.getInstance().seedItems.elementAt(0)).quantity);
		// bred, neither is listed again: a tap on the empty list selects its first row, not -1
		pond.showRecoverMenu();
		TestDevice.pointer("pointerPressed", 113, 121);
		Thread.sleep(300);
		TestDevice.pointer("pointerReleased", 113, 121);
		assertEquals(0, list.selectedItem);
		list.onExit();
	}

	@Test(timeout = 20000)
	public void e_sellAllQuotesConfirmsAndHarvests() throws Exception {
		pond.showSellAction();
		assertEquals("Bán tất cả", pond.leftCommand.label);
		long xu = MainMidlet.m_myPlayerInfo.currency[1];
		pond.leftCommand.action.run();
		// Selling all is quoted at 2 Xu and confirmed. The two grown fish, in slots 0 and 5, leave
		// the pond.
		waitMessage("Bán tất cả cần 2 Xu", true);
		waitMessage("Thu hoạch thành công", false);
		assertNull(pond.slots[0].fish);
		assertNull(pond.slots[5].fish);
		// Currency counts down over several updates, so the check waits before comparing.
		Thread.sleep(500);
		assertEquals(xu - 2, MainMidlet.m_myPlayerInfo.currency[1]);
	}

	@Test(timeout = 20000)
	public void f_putAFishFromTheInventoryIntoThePond() throws Exception {
		pond.showInventoryMenu();
		InventoryScreen inventory = InventoryScreen.getInstance();
		// Slot 0, emptied by the sale in e_, is the free slot the fish goes into.
		inventory.tabIndex = 1;
		inventory.selectedIndex = 0;
		inventory.centerCommand.action.run();
		for (int i = 0; i < 100 && pond.slots[0].fish == null; i++)
			Thread.sleep(50);
		inventory.onExit();
		assertNotNull("setPlayerSlot did not fill the free slot", pond.slots[0].fish);
	}

	@Test(timeout = 20000)
	public void g_sellingAYoungFishIsRefused() throws Exception {
		grow(1);
		pond.showSellAction();
		pond.selectedIndex = 1;
		// With age 5 the client refuses. With age 0 the client sends, the server refuses, and the
		// fish stays.
		fish(1).age = 5;
		pond.centerCommand.action.run();
		waitMessage("Cá chưa trưởng thành, không bán được", false);
		// grown as the client sees it, but the server knows it is still young
		fish(1).age = 0;
		pond.centerCommand.action.run();
		waitMessage("Cá chưa bán được", false);
		assertNotNull(fish(1));
	}

	@Test(timeout = 20000)
	public void j_aGemsWithoutGemsSendToTheShop() throws Exception {
		// a growing, fed, healthy fish can take a gem
		for (int i = 0; i < pond.slots.length; i++)
			if (pond.slots[i].fish != null && pond.slots[i].fish.state == -52)
				pond.slots[i].fish.growth = (short) (2 * pond.slots[i].fish.maxGrowth);
		new GemMergeAction(new PetMenuAction(pond)).run();
		// State 5 is gem mode. The centre key with no gems held sends the player to the shop.
		assertEquals(5, FishPondScreen.state);
		pond.centerCommand.action.run();
		waitMessage("Vui lòng mua tại cửa hàng", false);
		pond.leftCommand.action.run();
		menuButton("Hợp ngọc Hàng loạt").action.run();
		waitMessage("Bạn cần mua thêm ngọc", false);
	}

	@Test(timeout = 20000)
	public void j_gemForOneFish() throws Exception {
		// two gems for Xu from the shop
		ItemManager.getInstance().buy(6, 1, (short) 2, 1);
		// Waits until both bought gems are held.
		for (int i = 0; i < 100 && ItemStore.getInstance().countPotItems() < 2; i++)
			Thread.sleep(50);
		GameCanvas.closeDialog();
		new GemMergeAction(new PetMenuAction(pond)).run();
		// The chosen fish is captured before the menu opens, since the selection can move.
		Fish2 chosen = fish(pond.selectedIndex);
		pond.centerCommand.action.run();
		Field f = Menu.class.getDeclaredField("buttons");
		f.setAccessible(true);
		((Button) ((Vector) f.get(GameCanvas.menu)).elementAt(0)).action.run();
		for (int i = 0; i < 100 && chosen.specialItem <= 0; i++)
			Thread.sleep(50);
		assertEquals(1, chosen.specialItem);
		assertEquals(1, ItemStore.getInstance().countPotItems());
	}

	/** "Chọn" → "Chữa bệnh" in the pond. */
	private static void openHealing() throws Exception {
		pond.centerCommand.action.run();
		menuButton("Chữa bệnh").action.run();
	}

	/** The shop is open on a tab that holds the item. */
	private static void assertShopTabHolds(String name) {
		Layout shop = Layout.getInstance();
		assertSame(shop, GameCanvas.currentScreen);
		Vector tab = shop.tabItems[shop.selectedIndex];
		boolean held = false;
		for (int i = 0; i < tab.size(); i++)
			held |= name.equals(((Mail) tab.elementAt(i)).name);
		assertTrue("no " + name + " in shop tab " + shop.selectedIndex, held);
		shop.rightCommand.action.run();
	}

	@Test(timeout = 20000)
	public void k_aHealOneFishWithMedicineThenWithout() throws Exception {
		// the pond reply brought the fish in slots 2 and 3 sick: healing starts on the first
		openHealing();
		assertEquals(2, pond.selectedIndex);
		assertTrue(fish(3).isSick());
		pond.centerCommand.action.run();
		for (int i = 0; i < 100 && fish(2).isSick(); i++)
			Thread.sleep(50);
		assertFalse("healFish did not cure", fish(2).isSick());
		// After a cure, the selection moves on to the next sick fish, in slot 3.
		assertEquals(3, pond.selectedIndex);
		// the one medicine is spent: OK goes to the shop's medicine
		pond.centerCommand.action.run();
		waitMessage("Bạn chưa có thuốc chữa bệnh", true);
		assertShopTabHolds("Thuốc chữa bệnh");
		assertTrue(fish(3).isSick());
	}

	@Test(timeout = 20000)
	public void k_bHealAllQuotesConfirmsAndCures() throws Exception {
		openHealing();
		assertEquals("Chữa tất cả", pond.leftCommand.label);
		pond.leftCommand.action.run();
		waitMessage("Chữa bệnh tất cả cần 1 viên thuốc và 1 Xu", true);
		// The one medicine was spent in k_a, so the quote is followed by the shortage message. OK
		// opens the shop on medicine.
		waitMessage("Bạn không đủ thuốc chữa bệnh", true);
		assertShopTabHolds("Thuốc chữa bệnh");
		ItemManager.getInstance().buy(4, 7, (short) 1, 0);
		waitMessage("Mua thành công", false);
		Thread.sleep(500); // the Gold counts down
		// back from the shop the pond still heals
		assertEquals("Chữa tất cả", pond.leftCommand.label);
		pond.leftCommand.action.run();
		waitMessage("Chữa bệnh tất cả cần 1 viên thuốc và 1 Xu", true);
		waitMessage("Chữa bệnh thành công", false);
		assertFalse(fish(3).isSick());
		// the pill used leaves Kho
		Vector grocery = ItemStore.getInstance().fertilizerItems;
		// Id 7 matches the item bought with buy(4, 7, ...) above.
		for (int i = 0; i < grocery.size(); i++)
			assertTrue(((ItemCard) grocery.elementAt(i)).id != 7);
	}

	@Test(timeout = 20000)
	public void l_decorationMovesRenewsAndGoes() throws Exception {
		new DecorateAction(new PetMenuAction(pond)).run();
		assertEquals(2, FishPondScreen.state);
		// In state 2 the centre key picks the decoration, and in state 3 it places it. The array
		// index follows the new cell, 1.
		pond.centerCommand.action.run();
		assertEquals(3, FishPondScreen.state);
		pond.fishes[0].cell = 1;
		pond.centerCommand.action.run();
		assertNull(pond.fishes[0]);
		assertEquals(1, pond.fishes[1].cell);
		assertEquals(1, pond.selectedIndex);
		// thirty days of use, twenty gone
		assertEquals(10, TestDevice.field(pond.fishes[1], Bag.class, "daysLeft"));
		// renew with Gold: two thirds of the price
		long gold = MainMidlet.m_myPlayerInfo.currency[0];
		pond.leftCommand.action.run();
		menuButton("Gia hạn").action.run();
		assertTrue(GameCanvas.messageBox.visible);
		answerYes();
		waitMessage("Gia hạn thành công", false);
		// Waits for the Gold to finish counting down.
		Thread.sleep(500);
		assertEquals(gold - 266, MainMidlet.m_myPlayerInfo.currency[0]);
		assertEquals(30, TestDevice.field(pond.fishes[1], Bag.class, "daysLeft"));
		GameCanvas.closeDialog();
		// remove it: it goes back to the inventory
		int held = 0;
		for (int i = 0; i < ItemStore.getInstance().toyItems.size(); i++)
			if (((Bag) ItemStore.getInstance().toyItems.elementAt(i)).id == 1)
				held = ((Bag) ItemStore.getInstance().toyItems.elementAt(i)).quantity;
		pond.leftCommand.action.run();
		menuButton("Xóa bỏ").action.run();
		for (int i = 0; i < 100 && pond.fishes[1] != null; i++)
			Thread.sleep(50);
		assertNull(pond.fishes[1]);
		Bag toy = null;
		for (int i = 0; i < ItemStore.getInstance().toyItems.size(); i++)
			if (((Bag) ItemStore.getInstance().toyItems.elementAt(i)).id == 1)
				toy = (Bag) ItemStore.getInstance().toyItems.elementAt(i);
		assertEquals(held + 1, toy.quantity);
	}

	@Test(timeout = 20000)
	public void m_placingADecorationFillsAFreeCell() throws Exception {
		// Toys are still held after the removal in l_.
		int held = ItemStore.getInstance().toyItems.size();
		assertTrue(held > 0);
		pond.showInventoryMenu();
		InventoryScreen inventory = InventoryScreen.getInstance();
		inventory.tabIndex = 2;
		inventory.selectedIndex = 0;
		inventory.centerCommand.action.run();
		for (int i = 0; i < 100 && pond.fishes[0] == null; i++)
			Thread.sleep(50);
		inventory.onExit();
		assertNotNull(pond.fishes[0]);
		// Cell 0 has been free since l_ moved the castle to cell 1 and removed it.
		assertEquals(0, pond.fishes[0].cell);
	}

	@Test(timeout = 20000)
	public void n_collectingCoinsEarnsGoldThenTellsTooEarly() throws Exception {
		// the pond's fish made coins in the half hour since the last visit
		long gold = MainMidlet.m_myPlayerInfo.currency[0];
		pond.rightCommand.action.run();
		menuButton("Lượm tiền").action.run();
		// Polls until the Gold rises.
		for (int i = 0; i < 100 && MainMidlet.m_myPlayerInfo.currency[0] <= gold; i++)
			Thread.sleep(50);
		assertTrue("earnGold did not pay", MainMidlet.m_myPlayerInfo.currency[0] > gold);
		Thread.sleep(500);
		// collected just now: nothing more yet
		pond.rightCommand.action.run();
		menuButton("Lượm tiền").action.run();
		waitMessage("Chưa có tiền để lượm", false);
	}

	@Test(timeout = 20000)
	public void o_cleaningTheDirtyTankThenACleanOne() throws Exception {
		// the tank was last cleaned two hours ago: the pond came dirty
		assertNotNull(FishPondScreen.getEffectLayer(pond));
		int exp = MainMidlet.m_myPlayerInfo.exp;
		pond.rightCommand.action.run();
		menuButton("Vệ sinh bể").action.run();
		for (int i = 0; i < 100 && FishPondScreen.getEffectLayer(pond) != null; i++)
			Thread.sleep(50);
		assertNull("cleanPond did not clean", FishPondScreen.getEffectLayer(pond));
		// Cleaning the dirty tank gives 5 exp.
		assertEquals(exp + 5, MainMidlet.m_myPlayerInfo.exp);
		pond.rightCommand.action.run();
		menuButton("Vệ sinh bể").action.run();
		waitMessage("Bể đang sạch", false);
	}

	@Test(timeout = 20000)
	public void p_expandingThePondQuotesThenGrows() throws Exception {
		int slots = pond.slots.length;
		long gold = MainMidlet.m_myPlayerInfo.currency[0];
		// buying the pond licence in the shop asks the server for its price
		new MainMenu(pond).run();
		menuButton("Cửa hàng").action.run();
		Layout shop = Layout.getInstance();
		// The pond licence is the first item on shop tab 4.
		shop.selectItem(4);
		shop.itemIndex = 0;
		shop.centerCommand.action.run();
		waitMessage("Bạn có muốn mua", true);
		waitMessage("Giá giấy phép loại 1", true);
		waitMessage("mở rộng ao thành công", true);
		// The first licence adds 3 slots and costs 2000 Gold.
		assertEquals(slots + 3, pond.slots.length);
		Thread.sleep(500);
		assertEquals(gold - 2000, MainMidlet.m_myPlayerInfo.currency[0]);
		// the second licence costs more than is left
		shop.centerCommand.action.run();
		waitMessage("Bạn có muốn mua", true);
		waitMessage("Giá giấy phép loại 2", true);
		waitMessage("Không đủ tiền", false);
		shop.rightCommand.action.run();
	}

	@Test(timeout = 20000)
	public void q_releasingASeedFishFromTheList() throws Exception {
		Fish2 seed = (Fish2) ItemStore.getInstance().seedItems.elementAt(0);
		int held = seed.quantity;
		new OptionsMenu(pond).run();
		assertTrue(GameCanvas.messageBox.visible);
		GameCanvas.keys[8] = true;
		GameCanvas.messageBox.handleInput();
		answerYes();
		// "Cá giống" lists the seed fish; choosing one releases it
		assertTrue(GameCanvas.menu.visible);
		Field f = Menu.class.getDeclaredField("buttons");
		f.setAccessible(true);
		((Button) ((Vector) f.get(GameCanvas.menu)).elementAt(0)).action.run();
		// A release either lowers the quantity or, for the last one, removes the entry.
		for (int i = 0; i < 100 && seed.quantity == held && ItemStore.getInstance().seedItems.contains(seed); i++)
			Thread.sleep(50);
		assertTrue(seed.quantity < held || !ItemStore.getInstance().seedItems.contains(seed));
	}

	/** The fish in slot takes bites of the food chosen, as it does on reaching a food. */
	private static void feed(int slot, int bites) throws Exception {
		for (int n = 0; n < bites; n++) {
			int growth = fish(slot).growth;
			fish(slot).eat();
			for (int i = 0; i < 100 && fish(slot).growth == growth; i++)
				Thread.sleep(20);
		}
	}

	@Test(timeout = 30000)
	public void r_gemsForAllPassAFishFedToMaturityLateInItsTime() throws Exception {
		// no food is left sinking from the feeding before, so only the bites below are eaten;
		// "Về nhà": the pond again as the server keeps it, with what each fish has eaten
		java.util.Arrays.fill(FishPondScreen.fishMarkers, null);
		Fish2 koi = fish(2);
		new ResetScreenAction(pond).run();
		// Waits until "Về nhà" has replaced the fish objects with new ones.
		for (int i = 0; i < 100 && (pond.slots == null || fish(2) == koi); i++)
			Thread.sleep(50);
		ItemManager.getInstance().buy(5, 2, (short) 25, 0);
		waitMessage("Mua thành công", false);
		Fish2.itemId2 = 2;
		// the koi, past half its time, is fed to its maxGrowth and matures; the dragon fish, in
		// the first half of its time, is fed to its own and can take a gem
		feed(2, fish(2).maxGrowth / 2);
		feed(3, fish(3).maxGrowth / 2);
		for (int i = 0; i < 100 && fish(2).state != -51; i++)
			Thread.sleep(50);
		assertEquals(-51, fish(2).state);
		new GemMergeAction(new PetMenuAction(pond)).run();
		pond.leftCommand.action.run();
		menuButton("Hợp ngọc Hàng loạt").action.run();
		waitMessage("1 con cá sẽ được gắn ngọc", true);
		waitMessage("Hợp ngọc tất cả cần 1 viên ngọc", true);
		waitMessage("Hợp ngọc cho tất cả thành công", false);
		// Only the dragon fish takes a gem; the matured koi is passed over. The last gem held,
		// left from j_, is used up.
		assertEquals(1, fish(3).specialItem);
		assertTrue(fish(2).specialItem <= 0);
		assertEquals(0, ItemStore.getInstance().countPotItems());
	}

	/**
	 * Faults the jobs rest on: a small spend counts down; the cached fish table keeps the ids; the
	 * server can clear slot 0; a plant the tables don't know draws nothing.
	 */
	@Test
	public void z_rulesThePondRestsOn() throws Exception {
		Crop player = MainMidlet.m_myPlayerInfo;
		// Fifty updates let any pending count-down settle, so gold is the final value.
		for (int i = 0; i < 50; i++)
			player.update();
		long gold = player.currency[0];
		// A negative gain of 3 counts down and ends exactly on gold - 3.
		player.addGain(-3L, 0);
		for (int i = 0; i < 10; i++)
			player.update();
		assertEquals(gold - 3, player.currency[0]);
		// a second login reads the fish table from the record store
		Field f = ItemStore.class.getDeclaredField("fishInfos");
		f.setAccessible(true);
		// Clearing the cached table forces loadFishInfos to read the record store.
		f.set(ItemStore.getInstance(), null);
		ItemStore.getInstance().loadFishInfos();
		assertEquals(2, ItemStore.getInstance().findFishInfo(2).id);
		pond.clearSlot(0);
		assertNull(fish(0));
		// Plant id 999 is unknown to the tables; painting it must draw nothing and not throw.
		new Plant(999).paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
	}
}
