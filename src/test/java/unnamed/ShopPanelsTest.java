package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * Shop, inventory and form jobs against the stand-in server, logged in as the demo player: buying
 * a female fish, giving an item to a friend, changing Xu into Gold, the breeding list and the
 * ranking categories.
 */
public class ShopPanelsTest {
	private static GameServer server;
	private static FishPondScreen pond;

	@BeforeClass
	public static void logIn() throws Exception {
		System.setProperty("java.awt.headless", "true");
		server = GameServer.start(0);
		if (GameCanvas.loginScreen == null) {
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--quiet", "main.MainMidlet" });
		}
		for (int i = 0; i < 200 && GameCanvas.loginScreen == null; i++)
			Thread.sleep(50);
		MainMidlet.IP = "127.0.0.1";
		MainMidlet.PORT = server.getPort();
		GameCanvas.loginScreen.onEnter();
		GameCanvas.loginScreen.accountField.setText("demo");
		GameCanvas.loginScreen.passwordField.setText("123456");
		GameCanvas.loginScreen.saveCredentials();
		pond = FishPondScreen.getInstance();
		for (int i = 0; i < 300 && (GameCanvas.currentScreen != pond || pond.slots == null); i++)
			Thread.sleep(50);
		assertSame("the pond did not open", pond, GameCanvas.currentScreen);
		GameCanvas.closeDialog();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Waits until the card shows the amount: it counts towards it frame by frame while no dialog
	 * is open, so each notice is dismissed as the player would.
	 */
	private static void awaitMoney(int index, long amount) throws InterruptedException {
		while (MainMidlet.m_myPlayerInfo.currency[index] != amount) {
			GameCanvas.closeDialog();
			Thread.sleep(50);
		}
	}

	/** Back to the pond with no dialog, whatever the last test left open. */
	private static void toPond() {
		GameCanvas.closeDialog();
		GameCanvas.closeMenu();
		pond.onEnter();
	}

	@Test(timeout = 15000)
	public void buyingAFemaleFishTakesTheGenderAndTheQuantity() throws Exception {
		toPond();
		pond.showMarketMenu();
		Layout shop = Layout.getInstance();
		assertSame(shop, GameCanvas.currentScreen);
		shop.selectItem(0);
		Vector fish = shop.tabItems[0];
		int row = -1;
		for (int i = 0; i < fish.size() && row < 0; i++) {
			ItemInfoPanel info = (ItemInfoPanel) fish.elementAt(i);
			if (info.kind == 0 && info.level <= MainMidlet.m_myPlayerInfo.getLevel() && info.params[0] > 0)
				row = i;
		}
		assertTrue("no fish the demo player can buy with Gold", row >= 0);
		shop.itemIndex = row;
		Mail item = (Mail) fish.elementAt(row);

		// first "Mua": the gender choice
		pond.onBuyItem();
		assertTrue(GameCanvas.messageBox.visible);
		new SelectGenderAction(pond, item).run();
		assertTrue(shop.detailMode);
		assertTrue(shop.confirmed);
		assertEquals(8, item.itemType);

		shop.quantity = 2;
		long gold = MainMidlet.m_myPlayerInfo.currency[0];
		int females = ItemStore.getInstance().harvestItems.size();
		new BuyWithGoldAction(pond, shop.quantity, item).run();
		assertFalse(shop.detailMode);
		assertFalse(shop.confirmed);
		assertEquals(1, shop.quantity);
		// the card counts the money down over a few frames
		awaitMoney(0, gold - 2 * item.params[0]);
		assertTrue(ItemStore.getInstance().harvestItems.size() >= Math.max(1, females));

		// "Kho" goes from the shop's fish tab to the inventory tab after it
		new ReloadAfterSendAction(shop).run();
		TownScreen inventory = TownScreen.getInstance();
		assertSame(inventory, GameCanvas.currentScreen);
		assertEquals(1, inventory.tabIndex);
		assertSame(pond, inventory.parentScreen);
	}

	@Test(timeout = 15000)
	public void givingAnInventoryItemSendsItAndReturnsToTheInventory() throws Exception {
		toPond();
		if (ItemStore.getInstance().harvestItems.size() == 0)
			buyingAFemaleFishTakesTheGenderAndTheQuantity();
		toPond();
		pond.showInventoryMenu();
		TownScreen inventory = TownScreen.getInstance();
		inventory.selectTab(0);
		new SendFriendAction(new FriendMenuAction(inventory)).run();
		FriendPanel panel = FriendPanel.getInstance();
		assertSame(panel, GameCanvas.currentScreen);
		assertEquals(8, panel.itemType);
		assertEquals(8, panel.genderCode);

		FriendPanel.getItems(panel)[0].setText("ban");
		FriendPanel.getItems(panel)[1].setText("1");
		long xu = MainMidlet.m_myPlayerInfo.currency[1];
		new ExchangeItemCommand(panel).run();
		// closing the dialog goes back to the inventory, which still sits over the pond
		assertSame(inventory, GameCanvas.currentScreen);
		assertSame(pond, inventory.parentScreen);
		// the gift costs 5 Xu
		awaitMoney(1, xu - 5);
	}

	@Test(timeout = 15000)
	public void givingToOwnNameIsRefused() throws Exception {
		toPond();
		FriendPanel panel = FriendPanel.getInstance();
		panel.onEnter();
		FriendPanel.getItems(panel)[0].setText(MainMidlet.m_myPlayerInfo.name.toUpperCase());
		FriendPanel.getItems(panel)[1].setText("1");
		new ExchangeItemCommand(panel).run();
		assertTrue(GameCanvas.messageBox.visible);
		assertSame(panel, GameCanvas.currentScreen);
		new CloseAction2(panel).run();
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 15000)
	public void changingXuIntoGold() throws Exception {
		toPond();
		ExchangeCoinPanel panel = ExchangeCoinPanel.getInstance();
		panel.onEnter();
		ExchangeCoinPanel.getSlots(panel)[0].setText("5");
		long xu = MainMidlet.m_myPlayerInfo.currency[1];
		long gold = MainMidlet.m_myPlayerInfo.currency[0];
		new ExchangeCoinAction(panel).run();
		// the confirm comes first
		assertTrue(GameCanvas.messageBox.visible);
		new ConfirmExchangeAction(new ExchangeCoinAction(panel), 5).run();
		assertSame(pond, GameCanvas.currentScreen);
		awaitMoney(1, xu - 5);
		// the stand-in server gives 100 Gold for each Xu
		awaitMoney(0, gold + 500);
	}

	@Test(timeout = 15000)
	public void breedingNeedsAFemaleAndAMale() throws Exception {
		toPond();
		pond.showRecoverMenu();
		FishListScreen list = FishListScreen.getInstance();
		assertSame(list, GameCanvas.currentScreen);
		list.selectedMark = -1;
		list.selectedSlot = -1;
		new ShopScreen(list).run();
		assertTrue(GameCanvas.messageBox.visible);
		GameCanvas.closeDialog();
		new DismissMenuAction(list).run();
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 15000)
	public void rankingCategoriesSwitchTheList() throws Exception {
		toPond();
		new StateTwoAction(new AccountModeForm(pond)).run();
		assertEquals(2, pond.modeIndex);
		new StateZeroAction(new AccountModeForm(pond)).run();
		assertEquals(0, pond.modeIndex);
	}
}
