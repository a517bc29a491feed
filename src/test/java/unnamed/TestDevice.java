package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import main.GameCanvas;

/** Starts the MIDlet once per test JVM on MicroEmulator's headless device, and reads what it shows. */
final class TestDevice {
	/**
	 * Headless mode must be set before the emulator starts. The static login screen stays set, so
	 * the MIDlet is launched only once per JVM.
	 */
	static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		if (GameCanvas.loginScreen == null)
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--quiet", "main.MainMidlet" });
		// 200 × 50 ms gives the screens up to 10 s to appear.
		for (int i = 0; i < 200 && (GameCanvas.loginScreen == null || GameCanvas.currentScreen == null); i++)
			Thread.sleep(50);
		assertNotNull("the login screen did not open", GameCanvas.loginScreen);
	}

	/** Starts the MIDlet pointed at the server and logs in as demo; returns the pond once it is open. */
	static FishPondScreen logInAsDemo(server.GameServer server) throws Exception {
		start();
		// Set before the login is sent, so the client connects to this server.
		main.MainMidlet.IP = "127.0.0.1";
		main.MainMidlet.PORT = server.getPort();
		GameCanvas.loginScreen.onEnter();
		GameCanvas.loginScreen.accountField.setText("demo");
		GameCanvas.loginScreen.passwordField.setText("123456");
		new OpenMenuAction(GameCanvas.loginScreen).run();
		FishPondScreen pond = FishPondScreen.getInstance();
		// Up to 300 × 50 ms = 15 s. The pond counts as open only once its slots have arrived.
		for (int i = 0; i < 300 && (GameCanvas.currentScreen != pond || pond.slots == null); i++)
			Thread.sleep(50);
		org.junit.Assert.assertSame("the pond did not open", pond, GameCanvas.currentScreen);
		return pond;
	}

	/** A tap at (x, y) as the device reports it; the canvas loop handles it on its next frame. */
	static void tap(int x, int y) throws Exception {
		pointer("pointerPressed", x, y);
		pointer("pointerReleased", x, y);
	}

	/** One pointer event (pointerPressed, pointerReleased) as the device reports it. */
	static void pointer(String event, int x, int y) throws Exception {
		// Reflection is needed because Canvas declares the pointer callbacks protected.
		java.lang.reflect.Method m = GameCanvas.class.getDeclaredMethod(event, int.class, int.class);
		m.setAccessible(true);
		m.invoke(GameCanvas.instance, x, y);
	}

	/** A key press (Canvas.UP, ...) as the device reports it; the canvas loop handles it on its next frame. */
	static void pressKey(int gameAction) throws Exception {
		java.lang.reflect.Method m = GameCanvas.class.getDeclaredMethod("keyPressed", int.class);
		m.setAccessible(true);
		// keyPressed takes a key code, so the game action is first mapped through getKeyCode.
		m.invoke(GameCanvas.instance, GameCanvas.instance.getKeyCode(gameAction));
	}

	/** Waits up to 10 s for this screen to become the current one. */
	static BaseScreen awaitScreen(BaseScreen screen) throws Exception {
		for (int i = 0; i < 200 && GameCanvas.currentScreen != screen; i++)
			Thread.sleep(50);
		// No assertion here: the caller compares the result, which may still be another screen
		// after 10 s.
		return GameCanvas.currentScreen;
	}

	/** The text of the dialog on top, or "" when none is open. */
	static String dialogText() throws Exception {
		if (!GameCanvas.messageBox.visible)
			return "";
		java.lang.reflect.Field f = MessageDialog.class.getDeclaredField("lines");
		f.setAccessible(true);
		StringBuffer text = new StringBuffer();
		String[] lines = (String[]) f.get(GameCanvas.messageBox);
		for (int i = 0; i < lines.length; i++)
			text.append(i == 0 ? "" : " ").append(lines[i]);
		return text.toString();
	}

	static Object field(Object target, Class type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Waits up to 10 s for the message box to say text; ok answers it (answerYes), else it just closes. */
	static void waitMessage(String text, boolean ok) throws Exception {
		for (int i = 0; i < 200 && dialogText().indexOf(text) < 0; i++)
			Thread.sleep(50);
		// Checked once more after the loop, so the failure message shows what the box says.
		assertTrue("no message with \"" + text + "\", shown: " + dialogText(), dialogText().indexOf(text) >= 0);
		if (ok)
			answerYes();
		else
			GameCanvas.messageBox.visible = false;
	}

	/** Answers the open box with the left soft key (OK / Có). */
	static void answerYes() {
		// Handles the key at once instead of waiting for the canvas loop.
		GameCanvas.keys[12] = true;
		GameCanvas.messageBox.handleInput();
	}

	/** Waits for the list screen to show this title. */
	static ParentScreen waitList(String title) throws Exception {
		ParentScreen list = ParentScreen.getInstance();
		// The list screen is one shared instance, so the title tells one list from another.
		for (int i = 0; i < 200 && !(GameCanvas.currentScreen == list && title.equals(field(list, ParentScreen.class, "title"))); i++)
			Thread.sleep(50);
		assertSame(list, GameCanvas.currentScreen);
		assertEquals(title, field(list, ParentScreen.class, "title"));
		return list;
	}
}
