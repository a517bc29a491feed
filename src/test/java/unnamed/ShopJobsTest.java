/*
 * Drives the shop, the inventory, the Xu-to-Gold exchange and the top-ups through the client's own
 * screen objects, against one GameServer started for the whole class and one demo login. Helpers
 * read private button lists by reflection, find a button by its label and run its action directly
 * instead of pressing keys. Before each test the dialog and menu are closed and the pond is
 * entered again, so each test starts from the pond. Money and inventory changes carry over from
 * test to test, and JUnit runs the tests in name order, so the order of the tests matters.
 */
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
 * The shop, the inventory ("Kho") and the payments, run as the demo player runs them: from the
 * pond's left "Menu", through the buttons the screens and dialogs offer, against the stand-in
 * server. Each job also meets once a mistake the code checks for.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopJobsTest {
	private static GameServer server;
	private static FishPondScreen pond;

	@BeforeClass
	public static void logIn() throws Exception {
		server = GameServer.start(0);
		pond = TestDevice.logInAsDemo(server);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		SocketClient.close(SocketClient.getInstance());
		server.stop();
	}

	@Before
	public void backToThePond() {
		// Each test may leave a menu, a dialog or another screen open. Closing them, setting the
		// pond's state back to 0 and calling onEnter again gives the next test a known start,
		// which the assertSame(pond, ...) checks rely on.
		GameCanvas.closeDialog();
		GameCanvas.closeMenu();
		FishPondScreen.state = 0;
		pond.onEnter();
	}

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		// getDeclaredField only searches the class passed in, so c must be the class that declares
		// name, not a subclass of it.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Runs the entry of the pond's left "Menu" with that label. */
	private static void mainMenu(String label) throws Exception {
		// Opening the pond's menu fills GameCanvas.menu, whose private button list choose then
		// searches.
		new MainMenu(pond).run();
		choose((Vector) field(Menu.class, GameCanvas.menu, "buttons"), label);
		GameCanvas.closeMenu();
	}

	/** Runs the entry of the open titled choice (GameCanvas.showMenu) with that label. */
	private static void choice(String label) throws Exception {
		// Fails at once when no dialog is showing, so a missing dialog is reported as such rather
		// than as a missing label.
		assertTrue(GameCanvas.messageBox.visible);
		choose((Vector) field(MessageDialog.class, GameCanvas.messageBox, "buttons"), label);
	}

	/**
	 * Only the first button with an equal label runs. If no label matches, the test fails and
	 * names the label it looked for.
	 */
	private static void choose(Vector buttons, String label) {
		for (int i = 0; i < buttons.size(); i++)
			if (label.equals(((Button) buttons.elementAt(i)).label)) {
				((Button) buttons.elementAt(i)).action.run();
				return;
			}
		fail("no entry " + label);
	}

	/** The player's money: what the card shows plus what it still counts towards. */
	private static long money(int index) throws Exception {
		// Adds the private pendingAmounts entry to the shown currency, so a payment counts as soon
		// as either side changes. In these tests index 0 is Gold and index 1 is Xu.
		return MainMidlet.m_myPlayerInfo.currency[index]
				+ ((long[]) field(Crop.class, MainMidlet.m_myPlayerInfo, "pendingAmounts"))[index];
	}

	private static void awaitMoney(int index, long amount) throws Exception {
		// Polls up to 100 times with a 50 ms sleep, about 5 s in all. It then asserts once more,
		// so a timeout reports both the expected and the actual amount.
		for (int i = 0; i < 100 && money(index) != amount; i++)
			Thread.sleep(50);
		assertEquals(amount, money(index));
	}

	/** Opens the shop from the menu at a tab and selects the row with that name. */
	private static Mail shopItem(int tab, String name) throws Exception {
		mainMenu("Cửa hàng");
		Layout shop = Layout.getInstance();
		shop.selectItem(tab);
		for (int i = 0; i < shop.tabItems[tab].size(); i++)
			if (name.equals(((Mail) shop.tabItems[tab].elementAt(i)).name)) {
				// Setting itemIndex directly, without moving the cursor, makes the next
				// centerCommand act on this row.
				shop.itemIndex = i;
				return (Mail) shop.tabItems[tab].elementAt(i);
			}
		fail("no " + name + " in shop tab " + tab);
		return null;
	}

	/** "Mua" twice (the item, then the quantity) and the currency. */
	private static void buy(int tab, String name, int quantity, String currency) throws Exception {
		shopItem(tab, name);
		// The first centerCommand picks the item and the second confirms the quantity written
		// between them. Only after that is the currency chosen in the dialog.
		Layout.getInstance().centerCommand.action.run();
		Layout.getInstance().quantity = (short) quantity;
		Layout.getInstance().centerCommand.action.run();
		choice(currency);
	}

	/** Opens "Kho" from the menu at a tab, on its first row. */
	private static InventoryScreen inventory(int tab) throws Exception {
		mainMenu("Kho");
		InventoryScreen inventory = InventoryScreen.getInstance();
		assertSame(inventory, GameCanvas.currentScreen);
		inventory.selectTab(tab);
		return inventory;
	}

	@Test(timeout = 20000)
	public void a_theShopOpensFromTheMenuWithItsTabsFilled() throws Exception {
		mainMenu("Cửa hàng");
		Layout shop = Layout.getInstance();
		assertSame(shop, GameCanvas.currentScreen);
		// The shop has exactly seven tabs, none of them empty. The helpers above use tabs 0, 1 and
		// 5.
		assertEquals(7, shop.tabItems.length);
		for (int tab = 0; tab < 7; tab++)
			assertTrue("shop tab " + tab + " is empty", shop.tabItems[tab].size() > 0);
		// The right command leaves the shop and goes back to the pond.
		shop.rightCommand.action.run();
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 20000)
	public void b_buyingAFemaleFishTakesTheGenderTheQuantityAndTheGold() throws Exception {
		Mail fish = shopItem(0, "Cá vàng");
		// For a fish, the first centerCommand asks for a gender. Choosing "Cái" sets the row's
		// itemType to 8 before the quantity step.
		Layout.getInstance().centerCommand.action.run();
		choice("Cái");
		assertEquals(8, fish.itemType);
		Layout.getInstance().quantity = 2;
		Layout.getInstance().centerCommand.action.run();
		// Money and the size of harvestItems are read just before paying, so the expected values
		// do not depend on earlier tests.
		long gold = money(0);
		int females = ItemStore.getInstance().harvestItems.size();
		choice("Gold");
		waitMessage("Mua thành công", false);
		// Two fish at params[0] each. For example, a price of 10 takes 20 Gold.
		awaitMoney(0, gold - 2 * fish.params[0]);
		// Two fish bought together add one entry to harvestItems, not two.
		assertEquals(females + 1, ItemStore.getInstance().harvestItems.size());
		// "Kho" goes from the fish tab to the inventory
		Layout.getInstance().leftCommand.action.run();
		assertSame(InventoryScreen.getInstance(), GameCanvas.currentScreen);
	}

	@Test(timeout = 20000)
	public void b2_eachTabDrawsTheDetailsOfTheSelectedItem() throws Exception {
		mainMenu("Cửa hàng");
		Layout shop = Layout.getInstance();
		// An off-screen 240x320 image supplies a Graphics, so each tab can be painted without a
		// display.
		javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
		for (int tab = 0; tab < 7; tab++) {
			shop.selectItem(tab);
			shop.paint(g);
		}
		Mail castle = shopItem(1, "Lâu đài");
		shop.paint(g);
		assertEquals("Gold 400", castle.lines.elementAt(0));
		// no Xu price, no second price line
		assertEquals(4, castle.lines.size());
		// up on a tab with nothing in it leaves the first row, not -1
		shop.open(new Vector[] { new Vector(), shop.tabItems[1] }, shop.centerCommand);
		shop.selectItem(0);
		TestDevice.pressKey(javax.microedition.lcdui.Canvas.UP);
		// Gives the device time to deliver the key before itemIndex is checked.
		Thread.sleep(300);
		assertEquals(0, shop.itemIndex);
		shop.paint(g);
	}

	@Test(timeout = 20000)
	public void c_tooLowALevelOrTooLittleMoneyIsRefused() throws Exception {
		shopItem(0, "Cá rồng");
		// The level check refuses the dragon fish before any quantity is asked for.
		Layout.getInstance().centerCommand.action.run();
		waitMessage("chưa đủ cấp độ", false);
		long xu = money(1);
		// 99 chests paid in Xu cost more than the player holds, so the refusal must leave money(1)
		// as it was read.
		buy(1, "Rương báu", 99, "Xu");
		waitMessage("Không đủ tiền", false);
		assertEquals(xu, money(1));
	}

	@Test(timeout = 20000)
	public void f_aBoughtDecorationGoesIntoTheInventory() throws Exception {
		buy(1, "Lâu đài", 1, "Gold");
		waitMessage("Mua thành công", false);
		// A decoration bought in shop tab 1 shows up in inventory tab 2.
		assertEquals(1, inventory(2).tabs[2].size());
	}

	@Test(timeout = 20000)
	public void g_aBoughtAvatarIsChosenFromTheInventory() throws Exception {
		buy(5, "Thủy thủ", 1, "Xu");
		waitMessage("Mua thành công", false);
		InventoryScreen inventory = inventory(6);
		ItemCard avatar = (ItemCard) inventory.tabs[6].elementAt(0);
		inventory.centerCommand.action.run();
		// Answering yes to the confirm changes iconId, which is checked before the success message
		// is waited for.
		waitMessage("đổi Avatar", true);
		assertEquals(avatar.id, MainMidlet.m_myPlayerInfo.iconId);
		waitMessage("Đổi hình đại diện thành công", false);
	}

	@Test(timeout = 20000)
	public void h_aGiftGoesToAFriendButNotToOneselfNorOutside1To99() throws Exception {
		InventoryScreen inventory = inventory(4);
		assertTrue(inventory.tabs[4].size() > 0);
		inventory.leftCommand.action.run();
		choose((Vector) field(Menu.class, GameCanvas.menu, "buttons"), "Gửi tặng bạn bè");
		FriendPanel panel = FriendPanel.getInstance();
		assertSame(panel, GameCanvas.currentScreen);
		InputField[] fields = FriendPanel.getItems(panel);
		// The player's own name is refused first. With another name, a quantity of 100 is refused
		// as over 99, and the panel stays current.
		fields[0].setText(MainMidlet.m_myPlayerInfo.name);
		fields[1].setText("1");
		panel.rightCommand.action.run();
		waitMessage("Tên không hợp lệ", false);
		fields[0].setText("ban");
		fields[1].setText("100");
		panel.rightCommand.action.run();
		waitMessage("quá 99", false);
		assertSame(panel, GameCanvas.currentScreen);
		long xu = money(1);
		fields[1].setText("1");
		panel.rightCommand.action.run();
		waitMessage("Gửi tặng thành công", false);
		// A gift of one costs 5 Xu.
		awaitMoney(1, xu - 5);
	}

	@Test(timeout = 20000)
	public void i_xuIsChangedIntoGoldAfterTheChecksAndTheConfirm() throws Exception {
		mainMenu("Đổi Xu");
		ExchangeCoinPanel panel = ExchangeCoinPanel.getInstance();
		assertSame(panel, GameCanvas.currentScreen);
		InputField amount = ExchangeCoinPanel.getSlots(panel)[0];
		amount.setText("100000");
		// The exchange action is built and run directly, the same way the panel's button would run
		// it.
		new ExchangeCoinAction(panel).run();
		waitMessage("Không thế đổi quá số Xu", false);
		amount.setText("5");
		long xu = money(1);
		long gold = money(0);
		new ExchangeCoinAction(panel).run();
		waitMessage("chuyển đổi", true);
		assertSame(pond, GameCanvas.currentScreen);
		awaitMoney(1, xu - 5);
		// 5 Xu become 500 Gold, which is 100 Gold for each Xu.
		awaitMoney(0, gold + 500);
	}

	/** The "Nạp Tiền" list from the menu, at the option whose title starts with prefix. */
	private static MessageBox topUpOption(String prefix) throws Exception {
		mainMenu("Nạp tiền");
		ParentScreen list = ParentScreen.getInstance();
		// The list may become current only after a server reply, so the helper waits up to about 5
		// s for it.
		for (int i = 0; i < 100 && GameCanvas.currentScreen != list; i++)
			Thread.sleep(50);
		assertSame(list, GameCanvas.currentScreen);
		Vector items = (Vector) field(ParentScreen.class, list, "items");
		for (int i = 0; i < items.size(); i++)
			if (((MessageBox) items.elementAt(i)).title.startsWith(prefix)) {
				// Sets the list's private selected index, so the next centerCommand acts on this
				// option.
				Field f = ParentScreen.class.getDeclaredField("selected");
				f.setAccessible(true);
				f.setInt(list, i);
				return (MessageBox) items.elementAt(i);
			}
		fail("no top-up option " + prefix);
		return null;
	}

	@Test(timeout = 20000)
	public void j_anSmsTopUpIsAnsweredUnpaid() throws Exception {
		long xu = money(1);
		topUpOption("Nạp 10 Xu");
		ParentScreen.getInstance().centerCommand.action.run();
		waitMessage("Gửi tin nhắn thất bại", false);
		// The short sleep gives a late currency update time to arrive before the unchanged balance
		// is checked.
		Thread.sleep(300);
		assertEquals(xu, money(1));
	}

	@Test(timeout = 20000)
	public void l_anEventShowsItsDetailsAndItsSmsSignUpIsAnsweredUnpaid() throws Exception {
		mainMenu("Sự kiện");
		ParentScreen list = ParentScreen.getInstance();
		for (int i = 0; i < 100 && GameCanvas.currentScreen != list; i++)
			Thread.sleep(50);
		assertSame(list, GameCanvas.currentScreen);
		MessageBox event = (MessageBox) list.getCurrentItem();
		// The left command shows the event's details, and their text contains the event's title.
		list.leftCommand.action.run();
		waitMessage(event.title, false);
		long xu = money(1);
		list.centerCommand.action.run();
		waitMessage("Gửi tin nhắn thất bại", false);
		Thread.sleep(300);
		assertEquals(xu, money(1));
	}

	/**
	 * Because JUnit orders by name, this test runs before l_ even though it comes after it here.
	 */
	@Test(timeout = 20000)
	public void k_aCardTopUpIsCheckedConfirmedAndRefused() throws Exception {
		MessageBox card = topUpOption("Thẻ");
		ParentScreen.getInstance().centerCommand.action.run();
		TopUpScreen form = TopUpScreen.getInstance();
		assertSame(form, GameCanvas.currentScreen);
		assertSame(card, form.item);
		InputField[] fields = TopUpScreen.getFields(form);
		// With only the first field filled, the form reports an invalid serial. Once the second
		// field is filled, it asks for a confirm, and the server then refuses the card, leaving
		// Gold unchanged.
		fields[0].setText("123456789");
		form.rightCommand.action.run();
		waitMessage("Seri thẻ không hợp lệ", false);
		fields[1].setText("987654");
		long gold = money(0);
		form.rightCommand.action.run();
		waitMessage("muốn nạp tiền", true);
		waitMessage("Thẻ không hợp lệ hoặc đã được sử dụng", false);
		assertEquals(gold, money(0));
	}
}
