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
 * The messages on MicroEmulator's headless device against the stand-in server: the tabs and a
 * friend request. (The lobby and table jobs are in QuestLobbyJobsTest.)
 */
public class LobbyTableTest {
	private static GameServer server;

	@BeforeClass
	public static void startGame() throws Exception {
		// Port 0 lets the system pick a free port.
		server = GameServer.start(0);
		TestDevice.logInAsDemo(server);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		SocketClient.close(SocketClient.getInstance());
		server.stop();
	}

	private static void paint(BaseScreen screen) {
		// The 240x320 off-screen image only checks that update and paint run without throwing.
		Image image = Image.createImage(240, 320);
		screen.update();
		screen.paint(image.getGraphics());
	}

	@Test
	public void messagesTabsAndFriendRequest() {
		ChatManager messages = ChatManager.getInstance();
		messages.addMessage(-9999, "Admin", "Chào mừng");
		messages.addFriendRequest(4321, "ban", "Muốn kết bạn với bạn");
		assertTrue(messages.findLog(4321).requested);

		// This runs with a null owner; the messages screen becomes current.
		new CheckMessagesAction(null).run();
		assertSame(messages, GameCanvas.currentScreen);
		// The request's tab is selected by its index in the messages list.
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
		messages.show(GameCanvas.chatTab);
		assertEquals("khach", messages.getRoomName());
		// The loop stops once the messages screen is no longer current, so closeTab is not called
		// after it has left.
		while (messages.messages.size() > 0 && GameCanvas.currentScreen == messages)
			messages.closeTab();
		assertNotSame(messages, GameCanvas.currentScreen);
	}
}
