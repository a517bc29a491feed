package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * Runs the MIDlet on MicroEmulator's headless device against the stand-in server: a login takes
 * the player through the images and item tables to the own pond.
 */
public class LoginFlowTest {
	private static GameServer server;

	@BeforeClass
	public static void startGame() throws Exception {
		System.setProperty("java.awt.headless", "true");
		server = GameServer.start(0);
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--quiet", "main.MainMidlet" });
		for (int i = 0; i < 200 && GameCanvas.currentScreen == null; i++)
			Thread.sleep(50);
		assertSame("the login screen did not open", GameCanvas.loginScreen, GameCanvas.currentScreen);
		MainMidlet.IP = "127.0.0.1";
		MainMidlet.PORT = server.getPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		SocketClient.close(SocketClient.getInstance());
		server.stop();
	}

	private static void login(String account, String password) {
		GameCanvas.loginScreen.accountField.setText(account);
		GameCanvas.loginScreen.passwordField.setText(password);
		GameCanvas.loginScreen.saveCredentials();
	}

	@Test(timeout = 20000)
	public void demoLoginOpensTheOwnPond() throws Exception {
		login("demo", "wrong");
		Thread.sleep(1500);
		assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
		assertNull(MainMidlet.m_myPlayerInfo.name);

		login("demo", "123456");
		FishPondScreen pond = FishPondScreen.getInstance();
		while (GameCanvas.currentScreen != pond)
			Thread.sleep(50);
		assertEquals("demo", MainMidlet.m_myPlayerInfo.name);
		assertEquals(MainMidlet.m_myPlayerInfo.id, FishPondScreen.ownerId);
		// the demo pond holds two fish (slots 0 and 1) and the inventory its stock
		assertNotNull(pond.slots[0].fish);
		assertNotNull(pond.slots[1].fish);
		assertNull(pond.slots[2].fish);
		assertEquals(1, ItemStore.getInstance().seedItems.size());
	}
}
