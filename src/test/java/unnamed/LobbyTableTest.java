package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * The card-game lobby and the messages on MicroEmulator's headless device against the stand-in
 * server: the pond menu opens the games, a game lists its rooms, a room its tables, a table seats
 * the player; the host menu sets the bet, the chat line sends, leaving goes back up the lists.
 */
public class LobbyTableTest {
	private static GameServer server;

	@BeforeClass
	public static void startGame() throws Exception {
		System.setProperty("java.awt.headless", "true");
		server = GameServer.start(0);
		if (GameCanvas.loginScreen == null) {
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--quiet", "main.MainMidlet" });
		}
		for (int i = 0; i < 200 && GameCanvas.loginScreen == null; i++)
			Thread.sleep(50);
		assertNotNull("the device did not start", GameCanvas.loginScreen);
		MainMidlet.IP = "127.0.0.1";
		MainMidlet.PORT = server.getPort();
		GameCanvas.loginScreen.onEnter();
		GameCanvas.loginScreen.accountField.setText("demo");
		GameCanvas.loginScreen.passwordField.setText("123456");
		GameCanvas.loginScreen.saveCredentials();
		for (int i = 0; i < 300 && GameCanvas.currentScreen != FishPondScreen.getInstance(); i++)
			Thread.sleep(50);
		assertSame("the pond did not open", FishPondScreen.getInstance(), GameCanvas.currentScreen);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		SocketClient.close(SocketClient.getInstance());
		server.stop();
	}

	private static void waitFor(Class screen) throws InterruptedException {
		for (int i = 0; i < 200 && !screen.isInstance(GameCanvas.currentScreen); i++)
			Thread.sleep(50);
		assertTrue("expected " + screen.getName() + ", shown: " + GameCanvas.currentScreen,
				screen.isInstance(GameCanvas.currentScreen));
	}

	private static void paint(BaseScreen screen) {
		Image image = Image.createImage(240, 320);
		screen.update();
		screen.paint(image.getGraphics());
	}

	@Test(timeout = 30000)
	public void gameRoomTableAndBack() throws Exception {
		GameCanvas.closeMenu();
		new MainMenu(FishPondScreen.getInstance()).run();
		assertTrue(GameCanvas.menu.visible);
		GameCanvas.closeMenu();

		// Tiến lên: its rooms
		new LoadPageAction3(null).run();
		waitFor(ModeController.class);
		ModeController rooms = ModeController.getInstance();
		assertEquals(3, rooms.gameId);
		assertTrue(ModeController.getItems(rooms).size() > 0);
		assertEquals("Vào", rooms.centerCommand.label);
		paint(rooms);

		// the cheapest room: its tables
		rooms.selected = 0;
		rooms.centerCommand.action.run();
		waitFor(ItemScreen.class);
		ItemScreen tables = ItemScreen.getInstance();
		assertTrue(tables.getSelected() instanceof ItemEntry);
		paint(tables);

		// the first table seats the player
		tables.selected = 0;
		tables.centerCommand.action.run();
		waitFor(CardTableScreen.class);
		CardTableScreen table = (CardTableScreen) GameCanvas.currentScreen;
		assertSame(table, PacketHandler3.table);
		assertEquals(MainMidlet.m_myPlayerInfo.id, table.players[table.myIndex].id);
		assertEquals(1, table.countSeated());
		paint(table);
		assertEquals("Bắt đầu", table.rightCommand.label);

		// the host sets a new bet through the number box
		new HostMenuAction(table).run();
		assertTrue(GameCanvas.menu.visible);
		GameCanvas.closeMenu();
		int bet = table.bet + 10;
		SetBetAction setBet = new SetBetAction(new HostMenuAction(table));
		setBet.run();
		assertTrue(GameCanvas.dialog.active);
		String digits = String.valueOf(bet);
		for (int i = 0; i < digits.length(); i++)
			GameCanvas.dialog.handleKey(digits.charAt(i));
		GameCanvas.closeDialog();
		setBet.run();
		for (int i = 0; i < 100 && table.bet != bet; i++)
			Thread.sleep(50);
		assertEquals(bet, table.bet);

		// the chat line: open, type, send
		new SendMessageAction(table).run();
		SessionManager chat = SessionManager.getInstance();
		assertTrue(chat.chatOpen);
		table.update();
		assertEquals("Gửi", table.leftCommand.label);
		table.handleKey('h');
		table.handleKey('i');
		assertEquals("hi", chat.chatInput.getText());
		chat.lastSendTime = 0;
		table.leftCommand.action.run();
		assertFalse(chat.chatOpen);
		table.update();
		assertNull(table.leftCommand);
		paint(table);

		// leaving: the table list, then the rooms, then the pond
		new LeaveTableAction(table).run();
		waitFor(ItemScreen.class);
		tables.rightCommand.action.run();
		Thread.sleep(300);
		waitFor(ModeController.class);
		rooms.rightCommand.action.run();
		assertSame(FishPondScreen.getInstance(), GameCanvas.currentScreen);
	}

	@Test
	public void messagesTabsAndFriendRequest() {
		ChatManager messages = ChatManager.getInstance();
		messages.addMessage(-9999, "Admin", "Chào mừng");
		messages.addFriendRequest(4321, "ban", "Muốn kết bạn với bạn");
		assertTrue(messages.findLog(4321).requested);

		new CheckMessagesAction(null).run();
		assertSame(messages, GameCanvas.currentScreen);
		messages.select(messages.messages.indexOf(messages.findLog(4321)));
		messages.refresh();
		assertEquals("Đồng ý", messages.leftCommand.label);
		assertEquals("ban", messages.getRoomName());
		paint(messages);

		// refusing keeps the tab and gives it the chat commands back
		messages.rightCommand.action.run();
		assertFalse(messages.findLog(4321).requested);
		assertEquals("Menu", messages.leftCommand.label);
		assertEquals("Chat", messages.rightCommand.label);

		// a friend's chat opens its own tab; closing the tabs leaves the messages
		messages.addUser(777, "khach");
		messages.show(GameCanvas.chatView);
		assertEquals("khach", messages.getRoomName());
		while (messages.messages.size() > 0 && GameCanvas.currentScreen == messages)
			messages.closeTab();
		assertNotSame(messages, GameCanvas.currentScreen);
	}
}
