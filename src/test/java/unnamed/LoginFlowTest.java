/*
 * Drives the login screen's login, register and forgotten-password submissions against a
 * GameServer and checks the dialogs and screens that follow. The tests run in name order and share
 * one device and one server. After each test, backToLogin closes the connection, dismisses any
 * dialog, resets the form and points the port back at the shared server, so the next test starts
 * on the login screen. The last test starts a second server and stops it mid-game to reach the
 * lost-connection path.
 */
package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GameServer;

/**
 * Log in, register and recover a password against the stand-in server, and what the player sees
 * when the server is not there or goes away. The MIDlet runs on MicroEmulator's headless device.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginFlowTest {
	private static GameServer server;

	@BeforeClass
	public static void startGame() throws Exception {
		// Port 0 lets the system choose a free port; getPort reads back the one bound.
		server = GameServer.start(0);
		TestDevice.start();
		// The client connects to MainMidlet.IP and PORT, so both must be set before any login
		// action runs.
		MainMidlet.IP = "127.0.0.1";
		MainMidlet.PORT = server.getPort();
	}

	@After
	public void backToLogin() throws Exception {
		// Closes the singleton connection so each test opens a fresh one.
		SocketClient.close(SocketClient.getInstance());
		Thread.sleep(300); // the reader thread of the closed connection ends first
		GameCanvas.closeDialog();
		new ResolveNoSwapAction(GameCanvas.loginScreen).run();
		GameCanvas.loginScreen.onEnter();
		// The last test points PORT at a second server, which it stops; this puts PORT back on the
		// shared one.
		MainMidlet.PORT = server.getPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static void fill(String account, String password, String retype) {
		GameCanvas.loginScreen.accountField.setText(account);
		GameCanvas.loginScreen.passwordField.setText(password);
		GameCanvas.loginScreen.retypeField.setText(retype);
	}

	@Test(timeout = 30000)
	public void loginOpensTheOwnPondAndAWrongPasswordIsRefused() throws Exception {
		// A wrong password must leave the player on the login screen with the refusal message.
		fill("demo", "wrong", "");
		new OpenMenuAction(GameCanvas.loginScreen).run();
		TestDevice.waitMessage("Sai tên tài khoản hoặc mật khẩu", false);
		assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);

		fill("demo", "123456", "");
		new OpenMenuAction(GameCanvas.loginScreen).run();
		FishPondScreen pond = FishPondScreen.getInstance();
		// Busy-waits for the pond; the 30-second test timeout bounds the loop.
		while (GameCanvas.currentScreen != pond)
			Thread.sleep(50);
		assertEquals("demo", MainMidlet.m_myPlayerInfo.name);
		assertEquals(MainMidlet.m_myPlayerInfo.id, FishPondScreen.ownerId);
		assertNotNull(pond.slots[0].fish);
		assertNotNull(pond.slots[1].fish);
	}

	@Test(timeout = 30000)
	public void registerChecksTheFormThenAsksForTheUnpaidSms() throws Exception {
		// The form is checked in this order: a special character in the account, a retype that
		// differs, and then a valid form, which reaches the SMS step that fails here.
		new AcceptOfferReverseSortAction(GameCanvas.loginScreen).run();
		fill("tom@", "111111", "111111");
		new RedrawAction(GameCanvas.loginScreen).run();
		assertEquals("Tài khoản không được có ký tự đặt biệt", TestDevice.dialogText());
		fill("tom", "111111", "222222");
		new RedrawAction(GameCanvas.loginScreen).run();
		assertEquals("Mật khẩu không chính xác", TestDevice.dialogText());
		fill("tom", "111111", "111111");
		new RedrawAction(GameCanvas.loginScreen).run();
		TestDevice.waitMessage("Gửi tin nhắn thất bại", false);
	}

	@Test(timeout = 30000)
	public void forgottenPasswordGoesToTheUnpaidSms() throws Exception {
		new AcceptOfferSortAction(GameCanvas.loginScreen).run();
		fill("demo", "", "");
		new RefreshBoardAction(GameCanvas.loginScreen).run();
		TestDevice.waitMessage("Gửi tin nhắn thất bại", false);
	}

	@Test(timeout = 30000)
	public void serverGoneMidGameShowsTheLossAndReturnsToLogin() throws Exception {
		// Uses a separate server, so stopping it leaves the shared one running for later tests.
		GameServer other = GameServer.start(0);
		MainMidlet.PORT = other.getPort();
		fill("demo", "123456", "");
		new OpenMenuAction(GameCanvas.loginScreen).run();
		while (GameCanvas.currentScreen != FishPondScreen.getInstance())
			Thread.sleep(50);
		Thread.sleep(600); // a drop within 500 ms of connecting counts as a failed connect
		other.stop();
		TestDevice.waitMessage("Mất kết nối với máy chủ", false);
		assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);

		// PORT still names the stopped server, so a new login cannot connect.
		new OpenMenuAction(GameCanvas.loginScreen).run();
		TestDevice.waitMessage("Không thể kết nối đến máy chủ, vui lòng thử lại sau", false);
	}
}
