/*
 * Exercises the login screen without a server: typing into a field, remember-me, the left menu's
 * entries and what they open, the register and forgot modes, and the empty-field refusal. Every
 * test uses the shared GameCanvas.loginScreen, and @After resets its mode, dialog, menu and focus.
 * menuButtons reads the menu's private button Vector by reflection, and runMenuEntry opens the
 * left menu and runs an entry by its label. Some results show up only on a later frame or a
 * display switch, so a few tests poll with short sleeps.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login screen's jobs that need no server, on MicroEmulator's headless device: typing, remember-me,
 * the left menu and what its entries open, the register and forgot modes, the empty-field message.
 */
public class LoginScreenTest {
	@BeforeClass
	public static void startDevice() throws Exception {
		// Starts the headless device once for the whole class.
		TestDevice.start();
	}

	@After
	public void restore() {
		new ResolveNoSwapAction(GameCanvas.loginScreen).run();
		GameCanvas.closeDialog();
		GameCanvas.closeMenu();
		GameCanvas.loginScreen.onEnter();
	}

	private static Vector menuButtons() throws Exception {
		// Reflection is used because the field is private; renaming "buttons" in Menu breaks these
		// helpers.
		java.lang.reflect.Field f = Menu.class.getDeclaredField("buttons");
		f.setAccessible(true);
		return (Vector) f.get(GameCanvas.menu);
	}

	private static void runMenuEntry(String label) throws Exception {
		GameCanvas.loginScreen.leftCommand.action.run();
		Vector buttons = menuButtons();
		for (int i = 0; i < buttons.size(); i++)
			if (((Button) buttons.elementAt(i)).label.equals(label)) {
				// The menu is closed before the entry's action runs; the button is still held from
				// the Vector read above.
				GameCanvas.closeMenu();
				((Button) buttons.elementAt(i)).action.run();
				return;
			}
		// "Đăng nhập" is not in the initial list, but register or forgot mode adds it, so a
		// missing label fails here instead of passing silently.
		fail("no menu entry " + label);
	}

	/** The centre soft key follows the mode on the next frame. */
	private static String centerLabel(String expected) throws Exception {
		// Waits at most 50 × 20 ms = 1 s, then returns the label as it stands, so a mismatch shows
		// its actual value.
		for (int i = 0; i < 50 && !GameCanvas.loginScreen.centerCommand.label.equals(expected); i++)
			Thread.sleep(20);
		return GameCanvas.loginScreen.centerCommand.label;
	}

	@Test
	public void typedTextReachesTheFocusedField() throws Exception {
		LoginScreen login = GameCanvas.loginScreen;
		// The input command opens a TextBox on the Display; the loop waits up to 100 × 20 ms = 2 s
		// for it.
		login.accountField.inputCommand.action.run();
		for (int i = 0; i < 100 && !(Display.getDisplay(MainMidlet.instance).getCurrent() instanceof TextBox); i++)
			Thread.sleep(20);
		TextBox box = (TextBox) Display.getDisplay(MainMidlet.instance).getCurrent();
		box.setString("ngoc");
		// The listener is built directly and sent OK, which copies the text into the field and
		// hands the display back to GameCanvas.
		new TextBoxCommandListener(login.accountField, box).commandAction(new Command("OK", Command.OK, 1), box);
		assertEquals("ngoc", login.accountField.getText());
		for (int i = 0; i < 100 && Display.getDisplay(MainMidlet.instance).getCurrent() != GameCanvas.instance; i++)
			Thread.sleep(20);
		assertSame(GameCanvas.instance, Display.getDisplay(MainMidlet.instance).getCurrent());
	}

	@Test
	public void rememberedAccountFillsTheFieldsAtTheNextStart() {
		LoginScreen login = GameCanvas.loginScreen;
		login.accountField.setText("ngoc");
		login.passwordField.setText("bimat");
		boolean was = login.rememberLogin;
		// One flip checks that the flag toggles; a second flip, if needed, leaves remember-me on
		// before saving.
		new FlipFlagAction(login).run();
		assertEquals(!was, login.rememberLogin);
		if (!login.rememberLogin)
			new FlipFlagAction(login).run();
		login.saveCredentials();
		// A new LoginScreen reads the saved credentials back at construction.
		LoginScreen next = new LoginScreen();
		assertEquals("ngoc", next.accountField.getText());
		assertEquals("bimat", next.passwordField.getText());

		// With remember-me off, saving leaves the next screen's account empty.
		new FlipFlagAction(login).run();
		login.saveCredentials();
		assertEquals("", new LoginScreen().accountField.getText());
	}

	@Test
	public void leftMenuListsTheLoginEntries() throws Exception {
		GameCanvas.loginScreen.leftCommand.action.run();
		assertTrue(GameCanvas.menu.visible);
		String[] expected = { "Đăng ký", "Quên mật khẩu", "Diễn đàn", "Cập nhật phiên bản", "Xóa dữ liệu",
				"Hướng dẫn", "Giới thiệu", "Thoát" };
		Vector buttons = menuButtons();
		// Both the count and the order of the eight entries are checked.
		assertEquals(expected.length, buttons.size());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((Button) buttons.elementAt(i)).label);
	}

	@Test
	public void registerAndForgotModesSwitchTheFormAndLoginSwitchesBack() throws Exception {
		LoginScreen login = GameCanvas.loginScreen;
		runMenuEntry("Đăng ký");
		assertTrue(login.registerMode);
		assertEquals("Đăng ký", centerLabel("Đăng ký"));
		runMenuEntry("Đăng nhập");
		assertFalse(login.registerMode);
		runMenuEntry("Quên mật khẩu");
		assertTrue(login.forgotMode);
		assertEquals("Quên mật khẩu", centerLabel("Quên mật khẩu"));
		runMenuEntry("Đăng nhập");
		assertFalse(login.forgotMode);
		assertEquals("Đăng nhập", centerLabel("Đăng nhập"));
	}

	@Test
	public void switchingTheFormPutsTheInputKeyOnTheHighlightedAccountField() throws Exception {
		LoginScreen login = GameCanvas.loginScreen;
		String[] entries = { "Đăng ký", "Đăng nhập", "Quên mật khẩu" };
		for (int i = 0; i < entries.length; i++) {
			// Key 8 plus handleInput moves the right soft key off the account field's input
			// command, so each switch must put it back.
			GameCanvas.keys[8] = true;
			login.handleInput();
			assertNotSame(login.accountField.inputCommand, login.rightCommand);
			runMenuEntry(entries[i]);
			assertTrue(login.accountField.focused);
			// The entry label is the assertion message, so a failure names the mode that was
			// switched to.
			assertSame(entries[i], login.accountField.inputCommand, login.rightCommand);
		}
	}

	@Test
	public void guideOpensAndClosesBackToTheLoginScreen() throws Exception {
		runMenuEntry("Hướng dẫn");
		assertSame(ScrollableTextDialog.instance, GameCanvas.currentScreen);
		ScrollableTextDialog.instance.closeButton.action.run();
		assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		runMenuEntry("Giới thiệu");
		assertTrue(TestDevice.dialogText().indexOf(MainMidlet.version) >= 0);
	}

	@Test
	public void clearDataRemovesTheSavedTables() throws Exception {
		// Saves a record under the version-prefixed key that the clear entry is expected to
		// remove.
		RandomUtil.saveData(MainMidlet.version + "ListFishInfo", new byte[] { 1 });
		ItemStore.getInstance();
		runMenuEntry("Xóa dữ liệu");
		assertNull(RandomUtil.loadData(MainMidlet.version + "ListFishInfo"));
	}

	@Test
	public void forumUpdateAndExitAskFirst() throws Exception {
		runMenuEntry("Diễn đàn");
		assertEquals("Bạn có muốn chuyển đến diễn đàn không?", TestDevice.dialogText());
		// Each dialog is closed before the next entry; the exit dialog stays open, and @After
		// closes it.
		GameCanvas.closeDialog();
		runMenuEntry("Cập nhật phiên bản");
		assertTrue(GameCanvas.messageBox.visible);
		GameCanvas.closeDialog();
		runMenuEntry("Thoát");
		assertEquals("Bạn có muốn thoát không?", TestDevice.dialogText());
	}

	@Test
	public void emptyFieldsAreRefusedForLoginAndRegister() throws Exception {
		LoginScreen login = GameCanvas.loginScreen;
		login.accountField.setText("");
		login.centerCommand.action.run();
		assertEquals("Vui lòng nhập đầy đủ thông tin", TestDevice.dialogText());
		GameCanvas.closeDialog();
		// Register mode must refuse the same empty account that login mode refused.
		runMenuEntry("Đăng ký");
		login.centerCommand.action.run();
		assertEquals("Vui lòng nhập đầy đủ thông tin", TestDevice.dialogText());
	}
}
