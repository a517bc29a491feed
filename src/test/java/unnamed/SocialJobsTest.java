/*
 * Drives the friend, message, chat, pond-visit and account flows for the demo client against a
 * GameServer started for the class. Two more players, meo and ban, log in over their own sockets
 * through Peer. Peer stores what the server pushes to it as strings, and the tests wait for a
 * given string, message or screen with bounded polling. The tests run in name order and build on
 * each other: meo is created in c_ and reused afterwards, the friendship made in e_ shows in later
 * friend lists, and z_ changes the demo password last.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GameServer;

import static unnamed.TestDevice.field;
import static unnamed.TestDevice.waitList;
import static unnamed.TestDevice.waitMessage;

/**
 * Friends, a visited pond, messages and chat, and the account options, as the demo player reaches
 * them from the pond's left "Menu" against the stand-in server on MicroEmulator's headless device.
 * The other players ("meo", "ban") are plain sockets. The tests run in name order: each step
 * follows the one before it on the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialJobsTest {
	private static GameServer server;
	private static FishPondScreen pond;
	private static Peer meo, ban;

	/** Another player on its own connection: sends requests, keeps what it receives. */
	static final class Peer extends TestPeer {
		/**
		 * Stays 0 until the server's login reply arrives, and awaitLogin polls on exactly that.
		 */
		int id;
		/**
		 * Filled by received and emptied by await.
		 */
		final Vector frames = new Vector();

		Peer(String name, String password) throws IOException {
			super(server.getPort());
			logIn(name, password);
		}

		/**
		 * The payload is the int value, then a boolean or a UTF string depending on the type of
		 * more. Any other non-null more is cast to String. The bytes go out through TestPeer's
		 * send(int, byte[]).
		 */
		void send(int type, int value, Object more) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeInt(value);
			if (more instanceof Boolean)
				d.writeBoolean(((Boolean) more).booleanValue());
			else if (more != null)
				d.writeUTF((String) more);
			send(type, b.toByteArray());
		}

		/** Keeps messages as their text, friend requests and answers as "request NAME" / "answer NAME true". */
		void received(int type, DataInputStream d) throws IOException {
			if (type == ItemManager.S_MESSAGE)
				frames.addElement(d.readUTF());
			else if (type == ItemManager.S_LOGIN_OK)
				id = d.readInt();
			else if (type == ItemManager.S_FRIEND_REQUEST || type == ItemManager.S_FRIEND_ANSWER) {
				// The player record must be read first, because the boolean of an answer follows
				// it in the stream.
				Crop p = Config.readPlayer(d);
				frames.addElement(type == ItemManager.S_FRIEND_REQUEST ? "request " + p.name
						: "answer " + p.name + " " + d.readBoolean());
			} else if (type == ItemManager.S_ADMIN_MESSAGE) {
				// The leading int is skipped, and the next two UTF strings are joined as "sender:
				// text". Any other frame type is ignored.
				d.readInt();
				frames.addElement(d.readUTF() + ": " + d.readUTF());
			}
		}

		void await(String frame) throws InterruptedException {
			// Polls up to 200 times with a 50 ms sleep, about 10 s. It then clears every stored
			// frame, matched or not, so the next await sees only frames that arrive later.
			for (int i = 0; i < 200 && !frames.contains(frame); i++)
				Thread.sleep(50);
			assertTrue("got " + frames, frames.contains(frame));
			frames.removeAllElements();
		}

		void awaitLogin() throws InterruptedException {
			for (int i = 0; i < 200 && id == 0; i++)
				Thread.sleep(50);
			assertTrue(id > 0);
		}
	}

	@BeforeClass
	public static void logIn() throws Exception {
		server = GameServer.start(0);
		pond = TestDevice.logInAsDemo(server);
		// Closes any dialog still open after the login, so the first menu run is not blocked by
		// it.
		GameCanvas.closeDialog();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// meo is created only in c_ and ban only in g_, so either may still be null if the run
		// stopped earlier.
		if (meo != null)
			meo.socket.close();
		if (ban != null)
			ban.socket.close();
		SocketClient.close(SocketClient.getInstance());
		server.stop();
	}


	/** Runs the entry of the pond's left "Menu" with this label. */
	private static void mainMenu(String label) throws Exception {
		// Clears the shared list screen's private title before every menu run, so a title left
		// from an earlier step cannot satisfy waitList while the new list is still on its way.
		Field title = ParentScreen.class.getDeclaredField("title");
		title.setAccessible(true);
		title.set(ParentScreen.getInstance(), "");
		pond.leftCommand.action.run();
		choose(label);
	}

	/** Runs the button with this label of the open menu. */
	private static void choose(String label) throws Exception {
		assertTrue(GameCanvas.menu.visible);
		Vector buttons = (Vector) field(GameCanvas.menu, Menu.class, "buttons");
		for (int i = 0; i < buttons.size(); i++) {
			Button b = (Button) buttons.elementAt(i);
			if (b.label.equals(label)) {
				// The menu is closed before the action runs, so a submenu or dialog that the
				// action opens stays open for the next choose.
				GameCanvas.closeMenu();
				b.action.run();
				return;
			}
		}
		fail("no button " + label);
	}



	/**
	 * Returns the quantity of the first card with that id, or 0 when there is none.
	 */
	private static int count(Vector items, int id) {
		for (int i = 0; i < items.size(); i++)
			if (((ItemCard) items.elementAt(i)).id == id)
				return ((ItemCard) items.elementAt(i)).quantity;
		return 0;
	}

	@Test(timeout = 20000)
	public void a_inboxIsEmptyAtFirst() throws Exception {
		mainMenu("Tin nhắn");
		waitMessage("Không có tin nhắn đến", false);
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 20000)
	public void b_friendListComesFromTheServer() throws Exception {
		mainMenu("Bạn bè");
		ParentScreen list = waitList("Bạn bè");
		Crop friend = (Crop) list.getCurrentItem();
		assertEquals("ban", friend.name);
		assertFalse("ban is not online", friend.enabled);
		assertEquals("Menu", list.leftCommand.label);
		assertEquals("Chat", list.centerCommand.label);
		assertEquals("Thăm ao", list.rightCommand.label);
		list.onExit();
	}

	@Test(timeout = 20000)
	public void c_friendRequestSettingIsSavedAndObeyed() throws Exception {
		mainMenu("Tùy chọn");
		// The first choose opens the setting, and picking "Không Đồng ý" stores acceptMode 1 both
		// on the player and under ACCEPT_KEY. The fifth button's label then shows the new value.
		choose("Nhận lời mời kết bạn:");
		choose("Không Đồng ý");
		assertEquals(1, MainMidlet.m_myPlayerInfo.acceptMode);
		assertEquals(1, RandomUtil.loadInt(MenuScreen.ACCEPT_KEY));
		assertEquals("Không Đồng ý", ButtonGroup.getButtons(MenuScreen.getButtons(MenuScreen.getInstance()))[4].label);
		// a request now is refused without asking
		meo = new Peer("meo", "123456");
		meo.awaitLogin();
		meo.send(ItemManager.C_ADD_FRIEND, MainMidlet.m_myPlayerInfo.id, null);
		meo.await("answer demo false");
		assertNull(ChatManager.getInstance().findLog(meo.id));
		mainMenu("Tùy chọn");
		choose("Không Đồng ý");
		// Choosing "Đồng ý" puts acceptMode and the stored value back to 0, which d_ and e_ rely
		// on.
		choose("Đồng ý");
		assertEquals(0, MainMidlet.m_myPlayerInfo.acceptMode);
		assertEquals(0, RandomUtil.loadInt(MenuScreen.ACCEPT_KEY));
	}

	@Test(timeout = 20000)
	public void d_incomingRequestIsShownAndRefused() throws Exception {
		// With acceptMode back to 0, the request is no longer answered automatically. Instead it
		// appears as a requested log, which is polled for.
		meo.send(ItemManager.C_ADD_FRIEND, MainMidlet.m_myPlayerInfo.id, null);
		ChatManager messages = ChatManager.getInstance();
		for (int i = 0; i < 200 && messages.findLog(meo.id) == null; i++)
			Thread.sleep(50);
		assertTrue(messages.findLog(meo.id).requested);
		mainMenu("Tin nhắn");
		assertSame(messages, GameCanvas.currentScreen);
		// The log is selected and the screen refreshed, so the commands switch to accept and
		// refuse.
		messages.select(messages.messages.indexOf(messages.findLog(meo.id)));
		messages.refresh();
		assertEquals("Đồng ý", messages.leftCommand.label);
		assertEquals("Từ chối", messages.rightCommand.label);
		messages.rightCommand.action.run();
		meo.await("answer demo false");
		assertFalse(messages.findLog(meo.id).requested);
		messages.hide();
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 20000)
	public void e_searchRefusesOneselfThenBefriendsAPlayer() throws Exception {
		mainMenu("Tùy chọn");
		choose("Tìm bạn bè");
		FriendSearchScreen search = FriendSearchScreen.getInstance();
		assertSame(search, GameCanvas.currentScreen);
		// The player's own name in upper case is still refused. The partial name "me" then finds
		// meo, online.
		FriendSearchScreen.getItems(search)[0].setText("DEMO");
		search.rightCommand.action.run();
		waitMessage("Tên tìm kiếm không hợp lệ", false);
		FriendSearchScreen.getItems(search)[0].setText("me");
		search.rightCommand.action.run();
		ParentScreen results = waitList("Tìm kiếm");
		Crop found = (Crop) results.getCurrentItem();
		assertEquals("meo", found.name);
		assertTrue("meo is online", found.enabled);
		assertEquals("Kết bạn", results.centerCommand.label);
		results.centerCommand.action.run();
		waitMessage("Đã gửi lời mời kết bạn tới meo", false);
		meo.await("request demo");
		// meo says yes: demo is told, and meo is in the friend list
		meo.send(ItemManager.C_FRIEND_REPLY, MainMidlet.m_myPlayerInfo.id, Boolean.TRUE);
		waitMessage("meo đã nhận lời kết bạn", false);
		results.onExit();
		mainMenu("Bạn bè");
		ParentScreen list = waitList("Bạn bè");
		// ban from the server's list plus meo, just accepted.
		assertEquals(2, ItemStore.getInstance().friends.size());
		list.onExit();
	}

	@Test(timeout = 30000)
	public void f_visitAFriendsPondStealAndGoHome() throws Exception {
		// a bait from the shop first (food 3, "Mồi giun")
		ItemManager.getInstance().buy(5, 3, (short) 1, 0);
		// Waits until the bought bait with food id 3 appears in the stock, since the theft below
		// needs it.
		for (int i = 0; i < 200 && count(ItemStore.getInstance().foodItems, 3) == 0; i++)
			Thread.sleep(50);
		mainMenu("Bạn bè");
		ParentScreen list = waitList("Bạn bè");
		Crop friend = (Crop) list.getCurrentItem();
		assertEquals("ban", friend.name);
		list.rightCommand.action.run();
		// Waits for the friend's owner id, the visitor card and a fish in the second slot. The
		// sleep after the loop covers the ordering noted there.
		for (int i = 0; i < 200 && (FishPondScreen.ownerId != friend.id || pond.visitorCard == null || pond.slots == null || pond.slots[1].fish == null); i++)
			Thread.sleep(50);
		Thread.sleep(300); // enterPond sets the owner before it swaps the slots
		assertEquals(friend.id, FishPondScreen.ownerId);
		assertSame(friend, pond.visitorCard);
		assertNotNull(pond.slots[0].fish);
		assertNotNull(pond.slots[1].fish);
		// the visitor's card
		pond.visitorCard.width = 40;
		pond.visitorCard.height = 30;
		TestDevice.tap(GameCanvas.screenWidth - 20, 10);
		assertSame(VisitorInfoScreen.getInstance(), TestDevice.awaitScreen(VisitorInfoScreen.getInstance()));
		VisitorInfoScreen.getInstance().rightCommand.action.run();
		assertSame(pond, GameCanvas.currentScreen);

		// "Chức năng": the friend's fish are fed, collecting finds nothing yet, then "Câu trộm"
		pond.rightCommand.action.run();
		choose("Cho ăn");
		Vector foods = (Vector) field(GameCanvas.menu, Menu.class, "buttons");
		// The first food button shows a stock of 10, and the wait below ends once that stock
		// drops.
		assertEquals("Thức ăn thường(10)", ((Button) foods.elementAt(0)).label);
		((Button) foods.elementAt(0)).action.run();
		GameCanvas.closeMenu();
		for (int i = 0; i < 200 && count(ItemStore.getInstance().foodItems, 1) == 10; i++)
			Thread.sleep(50);
		// the food drops into the friend's pond (one for each hungry fish), out of the own stock
		assertTrue(count(ItemStore.getInstance().foodItems, 1) < 10);
		pond.rightCommand.action.run();
		choose("Lượm tiền");
		waitMessage("Chưa có tiền để lượm", false);
		pond.rightCommand.action.run();
		choose("Câu trộm");
		// "Câu trộm" puts the pond into feeding, with "Thả mồi" as the center command.
		assertTrue(pond.feeding);
		assertEquals("Thả mồi", pond.centerCommand.label);
		pond.centerCommand.action.run();
		choose("Mồi giun(1)");
		// the server names the fish that takes the bait; only that one can be hooked
		Fish2 hooked = null;
		// Checks both slots every 50 ms for the fish the server marked selected.
		for (int i = 0; i < 200 && hooked == null; i++, Thread.sleep(50))
			for (int s = 0; s < 2; s++)
				if (pond.slots[s].fish.selected)
					hooked = pond.slots[s].fish;
		assertNotNull("no fish took the bait", hooked);
		Fish2 other = pond.slots[1 - hooked.slot].fish;
		// the hook goes to the fish, then is reeled in to the rod
		FishingScreen rod = (FishingScreen) field(pond, FishPondScreen.class, "feedAnimation");
		ScreenPosition hook = (ScreenPosition) field(rod, FishingScreen.class, "hookPosition");
		// Every 20 ms the hook is moved onto the middle of the hooked fish, half its xOffset and
		// half its minHeight from its position, until the rod records a caughtFish.
		for (int i = 0; i < 200 && field(rod, FishingScreen.class, "caughtFish") == null; i++, Thread.sleep(20)) {
			hook.posX = hooked.position.posX + hooked.xOffset / 2;
			hook.posY = hooked.position.posY + hooked.minHeight / 2;
		}
		assertSame(hooked, field(rod, FishingScreen.class, "caughtFish"));
		// The hook is put at the fish position's height, and UP then reels in the catch.
		hook.posY = ((ScreenPosition) field(rod, FishingScreen.class, "fishPosition")).posY;
		TestDevice.pressKey(javax.microedition.lcdui.Canvas.UP);
		// the catch is told in the messages, from Admin: the hooked fish, and the other stays
		for (int i = 0; i < 200 && count(ItemStore.getInstance().harvestItems, hooked.id) == 0; i++)
			Thread.sleep(50);
		String told = ChatManager.getInstance().findLog(-9999).lines.toString();
		assertTrue(told, told.indexOf("Bạn câu được") >= 0 && told.indexOf(hooked.name) >= 0);
		// Exactly one of the hooked fish reaches the harvest. Its slot empties while the other
		// fish stays where it was.
		assertEquals(1, count(ItemStore.getInstance().harvestItems, hooked.id));
		assertSame(other, pond.slots[other.slot].fish);
		assertNull(pond.slots[hooked.slot].fish);
		pond.rightCommand.action.run();
		assertFalse(pond.feeding);

		// "Về nhà"
		pond.rightCommand.action.run();
		choose("Về nhà");
		// Going home is done once the owner id is the player's own again and the visitor card is
		// gone.
		for (int i = 0; i < 200 && FishPondScreen.ownerId != MainMidlet.m_myPlayerInfo.id; i++)
			Thread.sleep(50);
		assertEquals(MainMidlet.m_myPlayerInfo.id, FishPondScreen.ownerId);
		assertNull(pond.visitorCard);
	}

	@Test(timeout = 30000)
	public void fa_cardsShowThePlayerShownAndNoHungryFishIsTold() throws Exception {
		javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
		pond.paint(g);
		mainMenu("Bạn bè");
		waitList("Bạn bè").rightCommand.action.run();
		for (int i = 0; i < 200 && (FishPondScreen.ownerId == MainMidlet.m_myPlayerInfo.id || pond.visitorCard == null); i++)
			Thread.sleep(50);
		Thread.sleep(300);
		pond.paint(g);
		// The visited player's card shows that player's Gold as "N Gold" after a paint.
		assertEquals(pond.visitorCard.currency[0] + " Gold", field(pond.visitorCard, Crop.class, "goldText"));
		// the own money changes during the visit: a bait (20 Gold)
		Crop me = MainMidlet.m_myPlayerInfo;
		int gold = me.currency[0];
		ItemManager.getInstance().buy(5, 3, (short) 1, 0);
		// The bait costs 20 Gold. The loop waits for that exact drop, which is checked again on
		// the own card after going home.
		for (int i = 0; i < 200 && me.currency[0] != gold - 20; i++)
			Thread.sleep(50);
		pond.paint(g);
		// no fish hungry, the last slot empty
		for (int i = 0; i < pond.slots.length; i++)
			if (pond.slots[i].fish != null)
				pond.slots[i].fish.growth = (short) (2 * pond.slots[i].fish.maxGrowth);
		assertNull(pond.slots[pond.slots.length - 1].fish);
		pond.rightCommand.action.run();
		choose("Cho ăn");
		waitMessage("Không có cá đói", false);
		// home: the own card shows the money of now
		pond.rightCommand.action.run();
		choose("Về nhà");
		for (int i = 0; i < 200 && FishPondScreen.ownerId != me.id; i++)
			Thread.sleep(50);
		Thread.sleep(300);
		pond.paint(g);
		// The own card's text is recomputed on this paint from the money of now, gold minus 20.
		assertEquals(gold - 20 + " Gold", field(me, Crop.class, "goldText"));
	}

	@Test(timeout = 30000)
	public void g_chatWithAFriend() throws Exception {
		ban = new Peer("ban", "123456");
		ban.awaitLogin();
		mainMenu("Bạn bè");
		ParentScreen list = waitList("Bạn bè");
		assertEquals("ban", ((Crop) list.getCurrentItem()).name);
		list.centerCommand.action.run();
		ChatManager chat = ChatManager.getInstance();
		assertSame(chat, GameCanvas.currentScreen);
		assertEquals("ban", chat.getRoomName());
		// "Chat" opens the line; typing then "Gửi" sends; a second line within 2 s waits
		chat.rightCommand.action.run();
		SessionManager line = SessionManager.getInstance();
		assertTrue(line.chatOpen);
		chat.handleKey('h');
		chat.handleKey('i');
		// Setting lastSendTime to 0 puts the first send outside the 2 s window. The second send,
		// right after it, falls inside the window, so the line stays open and is closed by hand.
		line.lastSendTime = 0;
		chat.leftCommand.action.run();
		ban.await("demo: hi");
		chat.refresh();
		chat.rightCommand.action.run();
		chat.handleKey('x');
		chat.leftCommand.action.run();
		assertTrue("sent again within 2 s", line.chatOpen);
		line.close();
		// ban answers: the line shows in ban's tab
		ban.send(ItemManager.C_SEND_MESSAGE, MainMidlet.m_myPlayerInfo.id, "chào");
		// The log for ban's tab exists since the first message was sent. The loop waits for the
		// reply text to appear in its lines.
		ChatLog log = chat.findLog(ban.id);
		for (int i = 0; i < 200 && log.lines.toString().indexOf("chào") < 0; i++)
			Thread.sleep(50);
		assertTrue(log.lines.toString(), log.lines.toString().indexOf("chào") >= 0);
		// "Menu": close the tab, then close the messages
		chat.refresh();
		chat.leftCommand.action.run();
		// "Đóng tab" removes only ban's log and keeps the messages screen. "Đóng" then returns to
		// the pond.
		choose("Đóng tab");
		assertNull(chat.findLog(ban.id));
		assertSame(chat, GameCanvas.currentScreen);
		chat.refresh();
		chat.leftCommand.action.run();
		choose("Đóng");
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 20000)
	public void h_ownCardFromTheMenu() throws Exception {
		mainMenu("Tùy chọn");
		choose("Thông tin");
		VisitorInfoScreen card = VisitorInfoScreen.getInstance();
		assertSame(card, GameCanvas.currentScreen);
		assertSame(MainMidlet.m_myPlayerInfo, field(card, VisitorInfoScreen.class, "player"));
		card.rightCommand.action.run();
		assertSame(pond, GameCanvas.currentScreen);
		// a tap on the own card opens it too
		MainMidlet.m_myPlayerInfo.width = 40;
		MainMidlet.m_myPlayerInfo.height = 30;
		GameCanvas.closeDialog();
		TestDevice.tap(10, 10);
		assertSame(card, TestDevice.awaitScreen(card));
		card.rightCommand.action.run();
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 20000)
	public void i_exitAsksFirst() throws Exception {
		mainMenu("Thoát");
		assertTrue(GameCanvas.messageBox.visible);
		// The dialog's private action is an ExitAppAction. It is answered with false, after which
		// the pond is still current.
		assertTrue(field(GameCanvas.messageBox, MessageDialog.class, "action") instanceof ExitAppAction);
		waitMessage("Bạn có muốn thoát không?", false);
		assertSame(pond, GameCanvas.currentScreen);
	}

	@Test(timeout = 30000)
	public void z_changePassword() throws Exception {
		mainMenu("Tùy chọn");
		choose("Đổi mật khẩu");
		PasswordChangeScreen screen = (PasswordChangeScreen) GameCanvas.currentScreen;
		InputField[] fields = PasswordChangeScreen.getItems(screen);
		// Submitting the empty form asks for the password.
		screen.rightCommand.action.run();
		waitMessage("Mời bạn nhập mật khẩu", false);
		// the selection moves down to the next field
		GameCanvas.keys[8] = true;
		screen.handleInput();
		assertTrue(fields[1].focused);
		assertFalse(fields[0].focused);
		fields[0].setText("123456");
		fields[1].setText("654321");
		// A confirm that differs from the new password is refused. Once the two match, the form
		// closes to the pond.
		fields[2].setText("654320");
		screen.rightCommand.action.run();
		waitMessage("Mật khẩu không chính xác", false);
		fields[2].setText("654321");
		screen.rightCommand.action.run();
		assertSame(pond, GameCanvas.currentScreen);
		// the confirming SMS goes to the stand-in, which answers unpaid
		waitMessage("Gửi tin nhắn thất bại", false);
		// After the change the old password fails to log in and the new one succeeds. Both sockets
		// are closed again right away.
		Peer old = new Peer("demo", "123456");
		old.await("Sai tên tài khoản hoặc mật khẩu");
		old.socket.close();
		Peer fresh = new Peer("demo", "654321");
		fresh.awaitLogin();
		fresh.socket.close();
		// "Đóng" closes the dialog
		mainMenu("Tùy chọn");
		choose("Đổi mật khẩu");
		assertSame(screen, GameCanvas.currentScreen);
		screen.leftCommand.action.run();
		assertSame(pond, GameCanvas.currentScreen);
	}
}
