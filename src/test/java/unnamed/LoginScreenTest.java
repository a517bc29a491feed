package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login screen's own jobs on MicroEmulator's headless device, with no server: remember-me,
 * the register and forgot modes, the left menu, the empty-field message and the guide.
 */
public class LoginScreenTest {
	private BaseScreen screenBefore;

	@BeforeClass
	public static void startDevice() throws Exception {
		System.setProperty("java.awt.headless", "true");
		if (GameCanvas.loginScreen == null) {
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--quiet", "main.MainMidlet" });
		}
		for (int i = 0; i < 200 && (GameCanvas.loginScreen == null || GameCanvas.currentScreen == null); i++)
			Thread.sleep(50);
		assertNotNull("the login screen did not open", GameCanvas.loginScreen);
	}

	@Before
	public void remember() {
		this.screenBefore = GameCanvas.currentScreen;
	}

	@After
	public void restore() {
		LoginScreen login = GameCanvas.loginScreen;
		new ResolveNoSwapAction(login).run();
		GameCanvas.closeDialog();
		GameCanvas.closeMenu();
		if (this.screenBefore != null && GameCanvas.currentScreen != this.screenBefore)
			this.screenBefore.onEnter();
	}

	@Test
	public void rememberMeFlips() {
		LoginScreen login = GameCanvas.loginScreen;
		boolean before = login.rememberLogin;
		new FlipFlagAction(login).run();
		assertEquals(!before, login.rememberLogin);
		new FlipFlagAction(login).run();
		assertEquals(before, login.rememberLogin);
	}

	@Test
	public void registerAndForgotModesFocusTheAccountField() {
		LoginScreen login = GameCanvas.loginScreen;
		new AcceptOfferReverseSortAction(login).run();
		assertTrue(login.registerMode);
		assertFalse(login.forgotMode);
		assertTrue(login.accountField.focused);
		assertFalse(login.passwordField.focused);
		assertEquals(0, login.selectedIndex);

		new AcceptOfferSortAction(login).run();
		assertTrue(login.forgotMode);

		new ResolveNoSwapAction(login).run();
		assertFalse(login.registerMode);
		assertFalse(login.forgotMode);
	}

	@Test
	public void menuKeyOpensTheLoginMenu() {
		LoginScreen login = GameCanvas.loginScreen;
		login.leftCommand.action.run();
		assertTrue(GameCanvas.menu.visible);
	}

	@Test
	public void registeringWithEmptyFieldsAsksForThemAll() {
		LoginScreen login = GameCanvas.loginScreen;
		String account = login.accountField.getText();
		login.accountField.setText("");
		new RedrawAction(login).run();
		assertTrue(GameCanvas.messageBox.visible);
		login.accountField.setText(account);
	}

	@Test
	public void guideOpensOverTheScreenAndClosesBackToIt() throws Exception {
		BaseScreen before = GameCanvas.currentScreen;
		new ShowGuideCommand(GameCanvas.loginScreen).run();
		assertSame(ScrollableTextDialog.instance, GameCanvas.currentScreen);
		ScrollableTextDialog.instance.closeButton.action.run();
		assertSame(before, GameCanvas.currentScreen);
	}
}
