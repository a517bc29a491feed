package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * Pond jobs that go to the stand-in server and back, after logging in as the demo player:
 * expanding the pond, cleaning it, collecting coins.
 */
public class PondServerJobsTest {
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

	@Test(timeout = 10000)
	public void expandingThePondAddsThreeSlots() throws Exception {
		int slots = pond.slots.length;
		long gold = MainMidlet.m_myPlayerInfo.currency[0];
		new ExpandAction(pond).run();
		// the reply shows the success notice whose OK grows the pond
		while (!GameCanvas.messageBox.visible)
			Thread.sleep(50);
		Thread.sleep(200);
		assertTrue(MainMidlet.m_myPlayerInfo.currency[0] < gold);
		new ExpandDoneAction(pond).run();
		assertEquals(slots + 3, pond.slots.length);
	}

	@Test(timeout = 10000)
	public void cleaningACleanPondOnlyTells() throws Exception {
		GameCanvas.closeDialog();
		new CleanTankAction(new PetMenuAction(pond)).run();
		while (!GameCanvas.messageBox.visible)
			Thread.sleep(50);
		assertNull(FishPondScreen.getEffectLayer(pond));
		GameCanvas.closeDialog();
	}

	@Test(timeout = 10000)
	public void collectingCoinsAnswers() throws Exception {
		GameCanvas.closeDialog();
		int effects = BaseScreen.effects.size();
		new CollectMoneyAction(pond).run();
		// either the coins float up (earnGold) or the server says there are none yet
		while (!GameCanvas.messageBox.visible && BaseScreen.effects.size() == effects)
			Thread.sleep(50);
		GameCanvas.closeDialog();
	}
}
