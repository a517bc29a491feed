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
 * Quests, rankings, the diary and the Tiến lên lobby and table as the demo player reaches them
 * from the pond's left "Menu", against the stand-in server on MicroEmulator's headless device; the
 * friend "ban" sits at the table through a plain socket. The tests run in name order: each step
 * follows the one before it on the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestLobbyJobsTest {
	private static GameServer server;
	private static FishPondScreen pond;
	private static Player ban;

	/** A second player on its own connection: sends requests, keeps the frames it receives. */
	static final class Player extends TestPeer {
		final Vector frames = new Vector();
		int turn;
		Vector hand = new Vector();

		Player(int port, String name) throws IOException {
			super(port);
			logIn(name, "123456");
		}

		/**
		 * Builds a frame body with chained writes: b adds one byte, i four bytes big-endian.
		 */
		static final class Body extends DataOutputStream {
			Body() {
				super(new ByteArrayOutputStream());
			}

			byte[] bytes() {
				return ((ByteArrayOutputStream) out).toByteArray();
			}

			Body b(int v) throws IOException {
				writeByte(v);
				return this;
			}

			Body i(int v) throws IOException {
				writeInt(v);
				return this;
			}
		}

		/**
		 * writeUTF returns nothing, so this wrapper lets it join a chain of b and i. It writes a
		 * two-byte length before the text.
		 */
		static Body utf(Body b, String s) throws IOException {
			b.writeUTF(s);
			return b;
		}

		void send(int type, Body body) throws IOException {
			send(type, body.bytes());
		}

		void received(int type, DataInputStream d) throws IOException {
			// Turn tracking: these three frame types end with the id of the player whose turn it
			// is. Type 7 also brings 13 card bytes, which replace ban's hand.
			if (type == 7) {
				d.skip(3);
				hand = new Vector();
				for (int i = 0; i < 13; i++)
					hand.addElement(Integer.valueOf(d.readByte()));
				turn = d.readInt();
			} else if (type == 25) {
				d.skip(2);
				d.readInt();
				// A count byte, then that many bytes, are skipped before the turn id.
				d.skip(d.readByte());
				turn = d.readInt();
			} else if (type == 12) {
				d.skip(6);
				turn = d.readInt();
			}
			// Admin messages carry an int and a UTF string before the text that is kept, and both
			// are read past here.
			if (type == ItemManager.S_ADMIN_MESSAGE) {
				d.readInt();
				d.readUTF();
			}
			// Message frames are kept as their text and all others as their Integer type, so await
			// can wait on a String or on a type number alike.
			frames.addElement(type == ItemManager.S_MESSAGE || type == ItemManager.S_ADMIN_MESSAGE ? (Object) d.readUTF() : Integer.valueOf(type));
		}

		/** Waits for a message with this text or a frame of this type. */
		void await(Object frame) throws InterruptedException {
			// Polls for up to 200 × 50 ms = 10 s before failing.
			for (int i = 0; i < 200 && !frames.contains(frame); i++)
				Thread.sleep(50);
			assertTrue(name() + " got " + frames, frames.contains(frame));
			// Every frame received so far is dropped, not just the one matched, so a later await
			// only sees frames that arrive after this point.
			frames.removeAllElements();
		}

		String name() {
			return "ban";
		}
	}

	@BeforeClass
	public static void logIn() throws Exception {
		// The port is not fixed; ban later connects through server.getPort().
		server = GameServer.start(0);
		pond = TestDevice.logInAsDemo(server);
		GameCanvas.closeDialog();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// ban is null when the run stops before j seats it.
		if (ban != null)
			ban.socket.close();
		SocketClient.close(SocketClient.getInstance());
		server.stop();
	}


	/** Runs the entry of the pond's left "Menu" with this label. */
	private static void mainMenu(String label) throws Exception {
		// the list's title is cleared so that waitList waits for the new reply
		Field title = ParentScreen.class.getDeclaredField("title");
		title.setAccessible(true);
		title.set(ParentScreen.getInstance(), "");
		new MainMenu(pond).run();
		choose(label);
	}

	/** Runs the button with this label of the open menu (or list box). */
	private static void choose(String label) throws Exception {
		// A visible menu wins; otherwise the buttons come from the message box.
		Vector buttons = GameCanvas.menu.visible ? (Vector) field(GameCanvas.menu, Menu.class, "buttons")
				: (Vector) field(GameCanvas.messageBox, MessageDialog.class, "buttons");
		for (int i = 0; i < buttons.size(); i++) {
			Button b = (Button) buttons.elementAt(i);
			if (b.label.equals(label)) {
				// The open menu and message box are closed before the action runs, so anything the
				// action opens stays shown.
				GameCanvas.closeMenu();
				GameCanvas.messageBox.visible = false;
				b.action.run();
				return;
			}
		}
		fail("no button " + label);
	}



	private static String task(ParentScreen list) throws Exception {
		// The name of the list's first task row.
		return ((ListItem) ((Vector) field(list, ParentScreen.class, "tasks")).elementAt(0)).name;
	}

	/** Feeds the fish in slot 0 as the pond's feeding does. */
	private static void feed(int times) {
		for (int i = 0; i < times; i++)
			ItemManager.getInstance().sendItem(MainMidlet.m_myPlayerInfo.id, 0, 1);
	}

	private static QuestCompletePopup waitPopup() throws Exception {
		QuestCompletePopup popup = null;
		for (int i = 0; i < 200 && popup == null; i++) {
			// rewardPopup is static, hence the null target. Polls up to 10 s.
			popup = (QuestCompletePopup) field(null, GameCanvas.class, "rewardPopup");
			Thread.sleep(50);
		}
		assertNotNull("no reward popup", popup);
		return popup;
	}

	@Test(timeout = 20000)
	public void a_dailyQuestFromTheMainMenu() throws Exception {
		mainMenu("Nhiệm vụ");
		ParentScreen list = waitList("Nhiệm vụ mỗi ngày 1");
		// At the start of the run, the first daily quest is two feedings, with none done yet.
		assertEquals("Cho cá ăn 2 lần (0/2)", task(list));
		assertEquals("Nhận nhiệm vụ", list.centerCommand.label);
	}

	@Test(timeout = 20000)
	public void b_acceptingTheFreeQuestShowsIt() throws Exception {
		mainMenu("Nhiệm vụ");
		waitList("Nhiệm vụ mỗi ngày 1").centerCommand.action.run();
		// its OK asks for the quest taken (ShowMenuAction)
		waitMessage("Nhận nhiệm vụ thành công", true);
		assertEquals("Cho cá ăn 2 lần (0/2)", task(waitList("Nhiệm vụ 1")));
	}

	@Test(timeout = 20000)
	public void c_finishingAQuestShowsItsRewardsThenTheLevel() throws Exception {
		assertEquals(2, MainMidlet.m_myPlayerInfo.getLevel());
		feed(2);
		QuestCompletePopup popup = waitPopup();
		assertEquals("Nhiệm vụ 1 hoàn thành", field(popup, QuestCompletePopup.class, "title"));
		assertEquals(1000, field(popup, QuestCompletePopup.class, "exp"));
		// OK pays the exp: 900 + 2 from feeding + 1000 is level 3
		((Button) field(popup, ButtonScreen.class, "midButton")).action.run();
		waitMessage("Chúc mừng bạn đã được lên cấp 3", false);
	}

	@Test(timeout = 20000)
	public void d_aPaidQuestThenHelp() throws Exception {
		mainMenu("Nhiệm vụ");
		waitList("Nhiệm vụ mỗi ngày 2").centerCommand.action.run();
		choose("100 Gold");
		waitMessage("Nhận nhiệm vụ thành công", false);
		mainMenu("Nhiệm vụ");
		ParentScreen list = waitList("Nhiệm vụ mỗi ngày 2");
		// Once a quest is taken, the list offers no accept button, only "Cứu trợ".
		assertNull(list.centerCommand);
		assertEquals("Cứu trợ", list.leftCommand.label);
		// "Cứu trợ": confirm, the server finishes the quest for 4 Xu
		long xu = MainMidlet.m_myPlayerInfo.currency[1];
		list.leftCommand.action.run();
		waitMessage("4 Xu", true);
		QuestCompletePopup popup = waitPopup();
		assertEquals("Nhiệm vụ 2 hoàn thành", field(popup, QuestCompletePopup.class, "title"));
		GameCanvas.closeDialog();
		// Waits up to 5 s for the pond's Xu to show the 4 taken.
		for (int i = 0; i < 100 && MainMidlet.m_myPlayerInfo.currency[1] != xu - 4; i++)
			Thread.sleep(50);
		assertEquals(xu - 4, MainMidlet.m_myPlayerInfo.currency[1]);
	}

	@Test(timeout = 30000)
	public void e_helpWithoutXuIsRefusedThenAllQuestsAreDone() throws Exception {
		mainMenu("Nhiệm vụ");
		waitList("Nhiệm vụ mỗi ngày 3").centerCommand.action.run();
		choose("300 Gold");
		waitMessage("Nhận nhiệm vụ thành công", false);
		// all Xu go to Gold: help is then refused before any request
		ItemManager.getInstance().exchangeXu((int) MainMidlet.m_myPlayerInfo.currency[1]);
		for (int i = 0; i < 100 && MainMidlet.m_myPlayerInfo.currency[1] != 0; i++)
			Thread.sleep(50);
		mainMenu("Nhiệm vụ");
		waitList("Nhiệm vụ mỗi ngày 3").leftCommand.action.run();
		waitMessage("6 Xu", true);
		waitMessage("Không đủ tiền", false);
		// Six feedings finish the third quest, the last one of the day, as 251 then shows.
		feed(6);
		waitPopup();
		GameCanvas.closeDialog();
		mainMenu("Nhiệm vụ");
		waitMessage("Bạn đã hoàn thành hết nhiệm vụ trong ngày!", false);
	}

	@Test(timeout = 20000)
	public void f_rankingsSwitchCategories() throws Exception {
		mainMenu("Kỷ lục");
		ParentScreen list = waitList("Đại ngư thụ");
		Crop first = (Crop) list.getCurrentItem();
		assertEquals("ban", first.name);
		assertEquals(String.valueOf(first.getLevel()), first.levelLabel);
		list.leftCommand.action.run();
		choose("Đại ngư hiệu");
		list = waitList("Đại ngư hiệu");
		Crop richest = (Crop) list.getCurrentItem();
		assertEquals("demo", richest.name);
		// In this category the label shows gold, whereas at 260 it shows the level.
		assertEquals(String.valueOf(richest.currency[0]), richest.levelLabel);
		// a row's menu: befriend or visit
		list.rightCommand.action.run();
		assertTrue(GameCanvas.menu.visible);
		GameCanvas.closeMenu();
	}

	@Test(timeout = 20000)
	public void g_theDiaryListsTheQuestsAndTheLevel() throws Exception {
		mainMenu("Nhật ký");
		ParentScreen list = waitList("Nhật ký");
		Vector rows = (Vector) field(list, ParentScreen.class, "items");
		assertEquals("Hoàn thành nhiệm vụ 3", rows.elementAt(0));
		assertTrue(rows.contains("Lên cấp 3"));
	}

	private static void waitFor(Class screen) throws InterruptedException {
		// Up to 10 s for the current screen to become an instance of the given class.
		for (int i = 0; i < 200 && !screen.isInstance(GameCanvas.currentScreen); i++)
			Thread.sleep(50);
		assertTrue("shown: " + GameCanvas.currentScreen, screen.isInstance(GameCanvas.currentScreen));
	}

	private static CardTableScreen table() {
		return (CardTableScreen) PacketHandler3.table;
	}

	@Test(timeout = 20000)
	public void h_otherGamesOpenTheTienLenRooms() throws Exception {
		mainMenu("Game khác");
		choose("Tiến lên");
		waitFor(ModeController.class);
		ModeController rooms = ModeController.getInstance();
		assertEquals(3, rooms.gameId);
		assertEquals(3, ModeController.getItems(rooms).size());
		// the lobby menu
		rooms.leftCommand.action.run();
		assertTrue(GameCanvas.menu.visible);
		GameCanvas.closeMenu();
		rooms.selected = 0;
		rooms.centerCommand.action.run();
		waitFor(ItemScreen.class);
		// Room 0 of Tiến lên lists 5 tables.
		assertEquals(5, ItemScreen.getInstance().items.size());
	}

	@Test(timeout = 20000)
	public void i_findTableSeatsThePlayerAsHost() throws Exception {
		// the room's menu
		ItemScreen.getInstance().leftCommand.action.run();
		choose("Tìm bàn chơi");
		waitFor(CardTableScreen.class);
		// Only demo is seated, so start is refused at 321.
		assertEquals(1, table().countSeated());
		table().update();
		assertEquals("Bắt đầu", table().rightCommand.label);
		// alone at the table: no start
		table().rightCommand.action.run();
		waitMessage("Chưa đủ người chơi", false);
	}

	@Test(timeout = 20000)
	public void j_aLockedTableNeedsItsPassword() throws Exception {
		// "Đặt mật khẩu" asks in the text box, whose OK runs it again with the text
		SetPasswordAction setPassword = new SetPasswordAction(new HostMenuAction(table()));
		setPassword.run();
		assertTrue(GameCanvas.dialog.active);
		// "7" becomes the table password; ban must send it at 339 and 422.
		GameCanvas.dialog.handleKey('7');
		GameCanvas.closeDialog();
		setPassword.run();
		waitMessage("Đặt mật khẩu thành công", false);
		ban = new Player(server.getPort(), "ban");
		// C_ROOMS takes the game id; 3 is the id the lobby showed for Tiến lên at 298.
		ban.send(ItemManager.C_ROOMS, new Player.Body().i(3));
		ban.send(ItemManager.C_ENTER_ROOM, new Player.Body().i(0));
		// The first byte is the room index sent with C_ENTER_ROOM and the second the table. "1" is
		// not the "7" typed at 330, so the server refuses it.
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(0).b(table().tableNo), "1"));
		ban.await("Sai mật khẩu");
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(0).b(table().tableNo), "7"));
		for (int i = 0; i < 100 && table().countSeated() < 2; i++)
			Thread.sleep(50);
		assertEquals(2, table().countSeated());
	}

	@Test(timeout = 20000)
	public void ja_theHostSetsTheBet() throws Exception {
		// "Đặt cược" asks in the number box, whose OK runs it again with the number
		int bet = table().bet + 10;
		SetBetAction setBet = new SetBetAction(new HostMenuAction(table()));
		setBet.run();
		assertTrue(GameCanvas.dialog.active);
		String digits = String.valueOf(bet);
		for (int i = 0; i < digits.length(); i++)
			GameCanvas.dialog.handleKey(digits.charAt(i));
		GameCanvas.closeDialog();
		setBet.run();
		for (int i = 0; i < 100 && table().bet != bet; i++)
			Thread.sleep(50);
		assertEquals(bet, table().bet);
		ban.await(Integer.valueOf(ItemManager.S_TABLE_BET));
	}

	@Test(timeout = 20000)
	public void jb_tableChatShowsOverTheSpeaker() throws Exception {
		new SendMessageAction(table()).run();
		SessionManager chat = SessionManager.getInstance();
		assertTrue(chat.chatOpen);
		table().update();
		assertEquals("Gửi", table().leftCommand.label);
		table().handleKey('h');
		table().handleKey('i');
		// Zeroed so that no earlier send time can hold back the send at 373.
		chat.lastSendTime = 0;
		table().leftCommand.action.run();
		assertFalse(chat.chatOpen);
		ban.await(Integer.valueOf(ItemManager.S_TABLE_CHAT));
		// ban answers: the line shows over ban's seat
		ban.send(ItemManager.C_TABLE_CHAT, Player.utf(new Player.Body().b(0).b(table().tableNo), "chao"));
		Crop seat = null;
		for (int i = 0; i < table().players.length; i++)
			if ("ban".equals(table().players[i].name))
				seat = table().players[i];
		Vector bubble = (Vector) field(seat, Crop.class, "bubbleLines");
		for (int i = 0; i < 100 && !bubble.contains("chao"); i++)
			Thread.sleep(50);
		assertTrue(bubble.contains("chao"));
	}

	@Test(timeout = 20000)
	public void jc_theHostMenusAddFriendOffersTheSeatedPlayer() throws Exception {
		new HostMenuAction(table()).run();
		choose("Kết bạn");
		choose("ban");
		// ban is already demo's friend: the server says so
		waitMessage("ban đã là bạn của bạn", false);
	}

	@Test(timeout = 20000)
	public void jd_theHostKicksAPlayer() throws Exception {
		new HostMenuAction(table()).run();
		choose("Kick");
		choose("ban");
		ban.await("Bạn đã bị chủ bàn mời ra");
		for (int i = 0; i < 100 && table().countSeated() > 1; i++)
			Thread.sleep(50);
		assertEquals(1, table().countSeated());
	}

	@Test(timeout = 20000)
	public void je_theHostInvitesAFriendWhoSeesTheInvitation() throws Exception {
		// the friends are not loaded yet: their list opens over the table, "Đóng" goes back
		new HostMenuAction(table()).run();
		choose("Mời bạn chơi");
		ParentScreen list = waitList("Bạn bè");
		list.closeButton.action.run();
		waitFor(CardTableScreen.class);
		new HostMenuAction(table()).run();
		choose("Mời bạn chơi");
		choose("ban");
		waitMessage("Đã gửi lời mời", false);
		ban.await("demo mời bạn vào bàn " + table().tableNo + " phòng 1");
		// ban comes back to the table
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(0).b(table().tableNo), "7"));
		for (int i = 0; i < 100 && table().countSeated() < 2; i++)
			Thread.sleep(50);
		assertEquals(2, table().countSeated());
	}

	@Test(timeout = 20000)
	public void k_whenTheOtherIsReadyTheHostStartsAndTheHandIsDealt() throws Exception {
		ban.send(ItemManager.C_SET_READY, new Player.Body().b(0).b(table().tableNo).b(1));
		// A fixed pause, not a wait on a condition, for ban's ready to reach the client before the
		// start is pressed.
		Thread.sleep(300);
		table().update();
		table().rightCommand.action.run();
		FishPondMenu board = FishPondMenu.getInstance();
		for (int i = 0; i < 100 && board.hand.size() < 13; i++)
			Thread.sleep(50);
		assertEquals(13, board.hand.size());
		assertTrue(table().inGame);
	}

	@Test(timeout = 20000)
	public void l_thePlayerPlaysATurn() throws Exception {
		FishPondMenu board = FishPondMenu.getInstance();
		int me = MainMidlet.m_myPlayerInfo.id;
		// Either side's view of the turn may update first. While it is ban's turn, ban plays from
		// the front of its dealt hand.
		for (int i = 0; i < 100 && board.turnPlayerId != me && ban.turn != me; i++) {
			if (ban.turn != 0 && ban.turn != me && ban.hand.size() > 0) {
				// ban opens with its lowest card
				int low = ((Integer) ban.hand.elementAt(0)).intValue();
				ban.send(ItemManager.C_PLAY_CARDS, new Player.Body().b(0).b(table().tableNo).b(1).b(low));
				ban.hand.removeElementAt(0);
			}
			Thread.sleep(100);
		}
		for (int i = 0; i < 100 && board.turnPlayerId != me; i++)
			Thread.sleep(50);
		table().update();
		assertEquals("Bỏ lượt", table().rightCommand.label);
		// left from the first card reaches the highest, up chooses it
		GameCanvas.keys[4] = true;
		table().handleInput();
		GameCanvas.keys[2] = true;
		table().handleInput();
		table().update();
		assertEquals("Đánh", table().rightCommand.label);
		// The selected card is read before playing, because playing takes it out of the hand; 470
		// compares it to the card on the table.
		byte card = board.selectedCards()[0];
		table().rightCommand.action.run();
		for (int i = 0; i < 100 && board.hand.size() == 13; i++)
			Thread.sleep(50);
		assertEquals(12, board.hand.size());
		assertEquals(card, ((PlayingCard) board.played.elementAt(0)).value);
		assertEquals(ban.turn, board.turnPlayerId);
		assertNotSame(me, board.turnPlayerId);
	}

	private static Crop seat(String name) {
		for (int i = 0; i < table().players.length; i++)
			if (name.equals(table().players[i].name))
				return table().players[i];
		return null;
	}

	/** Waits until it is no longer this player's turn or the game is over. */
	private static void waitTurnLeaves(int playerId) throws InterruptedException {
		FishPondMenu board = FishPondMenu.getInstance();
		// At most 100 × 20 ms = 2 s, and it stops early once the game is over.
		for (int i = 0; i < 100 && table().inGame && board.turnPlayerId == playerId; i++)
			Thread.sleep(20);
	}

	@Test(timeout = 30000)
	public void la_playedToTheEndTheWinnerTakesTheBet() throws Exception {
		FishPondMenu board = FishPondMenu.getInstance();
		int me = MainMidlet.m_myPlayerInfo.id;
		int bet = table().bet;
		long demoGold = seat("demo").currency[0];
		long banGold = seat("ban").currency[0];
		// ban plays its lowest single card that beats the table's, or passes; demo passes ("Bỏ lượt")
		// unless it opens a round, with its lowest card
		for (int move = 0; move < 200 && table().inGame; move++) {
			int mover = board.turnPlayerId;
			// −1 when the table is empty, so any card of 0 or more beats it.
			int toBeat = board.played.isEmpty() ? -1
					: ((PlayingCard) board.played.elementAt(0)).value;
			if (mover == me) {
				if (toBeat < 0) {
					board.cursor = 0;
					board.moveCursor(0);
				}
				table().update();
				table().rightCommand.action.run();
			} else {
				Player.Body body = new Player.Body().b(0).b(table().tableNo);
				int card = -1;
				for (int i = 0; i < ban.hand.size() && card < 0; i++)
					if (((Integer) ban.hand.elementAt(i)).intValue() > toBeat)
						card = ((Integer) ban.hand.elementAt(i)).intValue();
				if (card < 0) {
					// A count of 0 is a pass; otherwise the count 1 is followed by the card.
					body.b(0);
				} else {
					body.b(1).b(card);
					ban.hand.removeElement(Integer.valueOf(card));
				}
				ban.send(ItemManager.C_PLAY_CARDS, body);
			}
			waitTurnLeaves(mover);
		}
		for (int i = 0; i < 100 && table().inGame; i++)
			Thread.sleep(50);
		assertFalse("the game did not end", table().inGame);
		// ban, out of cards, won: demo pays it the bet, which shows step by step on the seats
		assertTrue(ban.hand.isEmpty());
		// Gold on the seats is compared only after these updates, because the payout shows step by
		// step.
		for (int i = 0; i < 20; i++)
			table().update();
		assertEquals(demoGold - bet, seat("demo").currency[0]);
		assertEquals(banGold + bet, seat("ban").currency[0]);
		// the host stays the host: the next game starts from "Bắt đầu"
		assertEquals("Bắt đầu", table().rightCommand.label);
	}

	/** The host's bet, as ja_'s "Đặt cược" sends it. */
	private static void setBet(int bet) throws Exception {
		ItemManager.getInstance().setBet(table().roomId, table().tableNo, bet);
		for (int i = 0; i < 100 && table().bet != bet; i++)
			Thread.sleep(50);
		assertEquals(bet, table().bet);
	}

	@Test(timeout = 20000)
	public void lb_leavingMidGameLosesTheBetAndEndsTheGame() throws Exception {
		// a high bet, then a new game that demo leaves at once
		int bet = (int) Math.min(seat("demo").currency[0], MainMidlet.m_myPlayerInfo.currency[0]) - 1000;
		setBet(bet);
		ban.send(ItemManager.C_SET_READY, new Player.Body().b(0).b(table().tableNo).b(1));
		Thread.sleep(300);
		table().update();
		table().rightCommand.action.run();
		for (int i = 0; i < 100 && !table().inGame; i++)
			Thread.sleep(50);
		assertTrue(table().inGame);
		// Older frames are cleared so the check at 565 only sees what this leave produces.
		ban.frames.removeAllElements();
		new HostMenuAction(table()).run();
		choose("Rời sàn");
		waitFor(ItemScreen.class);
		// ban wins: results, the game's end, then the table again with ban as its host
		for (int i = 0; i < 100 && !ban.frames.contains(Integer.valueOf(ItemManager.S_TABLE_INIT)); i++)
			Thread.sleep(50);
		assertTrue(ban.frames.toString(), ban.frames.contains(Integer.valueOf(26)));
		ban.await(Integer.valueOf(ItemManager.S_TABLE_INIT));
		assertFalse(table().inGame);
	}

	@Test(timeout = 20000)
	public void lc_aPlayerWhoIsNotTheHostHasThePlayerMenu() throws Exception {
		// ban, now the host, opens the table at the room's stake; "Tìm bàn chơi" seats demo there
		ban.send(ItemManager.C_SET_TABLE_PASSWORD, Player.utf(new Player.Body().b(0).b(table().tableNo), ""));
		ban.await("Đã bỏ mật khẩu bàn");
		ban.send(ItemManager.C_SET_BET, new Player.Body().b(0).b(table().tableNo).i(100));
		ban.await(Integer.valueOf(ItemManager.S_TABLE_BET));
		// ban leaves and comes back: the first seat
		byte tableNo = table().tableNo;
		ban.send(ItemManager.C_LEAVE_TABLE, new Player.Body());
		ban.await(Integer.valueOf(ItemManager.S_TABLES));
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(0).b(tableNo), ""));
		ban.await(Integer.valueOf(ItemManager.S_TABLE_INIT));
		ItemScreen.getInstance().leftCommand.action.run();
		choose("Tìm bàn chơi");
		waitFor(CardTableScreen.class);
		for (int i = 0; i < 100 && table().countSeated() < 2; i++)
			Thread.sleep(50);
		assertEquals(2, table().countSeated());
		table().update();
		assertEquals("Sẵn sàng", table().rightCommand.label);
		// A player who is not the host gets this three-entry menu from the active command.
		table().activeCommand.action.run();
		Vector buttons = (Vector) field(GameCanvas.menu, Menu.class, "buttons");
		assertEquals(3, buttons.size());
		assertEquals("Tin nhắn", ((Button) buttons.elementAt(0)).label);
		assertEquals("Kết bạn", ((Button) buttons.elementAt(1)).label);
		assertEquals("Rời sàn", ((Button) buttons.elementAt(2)).label);
		GameCanvas.closeMenu();
	}

	@Test(timeout = 20000)
	public void lca_aPlayerWhoLostAtTheTableIsNotReadyForABetAboveWhatIsLeft() throws Exception {
		// demo lost its bet by leaving the last game; the host asks one Gold more than demo has left
		int left = (int) seat("demo").currency[0];
		ban.send(ItemManager.C_SET_BET, new Player.Body().b(0).b(table().tableNo).i(left + 1));
		waitMessage("Chủ bàn đã đặt lại mức cược là:" + (left + 1), false);
		table().update();
		table().rightCommand.action.run();
		waitMessage("Không đủ tiền cược", false);
		assertFalse(table().ready);
	}

	@Test(timeout = 20000)
	public void ld_whenTheHostLeavesTheOtherHostsAndANewcomerGetsAnEmptySeat() throws Exception {
		ban.send(ItemManager.C_LEAVE_TABLE, new Player.Body());
		// update runs on every pass because the soft key labels are only refreshed there, and
		// until then rightCommand can be null.
		for (int i = 0; i < 100 && !"Bắt đầu".equals(table().rightCommand == null ? null : table().rightCommand.label); i++) {
			Thread.sleep(50);
			table().update();
		}
		assertEquals("Bắt đầu", table().rightCommand.label);
		assertEquals(1, table().countSeated());
		// ban takes the server's first seat, which demo holds on this table since it was sent again
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(0).b(table().tableNo), ""));
		for (int i = 0; i < 100 && table().countSeated() < 2; i++)
			Thread.sleep(50);
		assertEquals(2, table().countSeated());
		assertNotNull(seat("demo"));
		new HostMenuAction(table()).run();
		choose("Rời sàn");
		waitFor(ItemScreen.class);
		ban.await(Integer.valueOf(ItemManager.S_TABLE_LEAVE));
	}

	@Test(timeout = 20000)
	public void m_theTablesThenTheRoomsGoBackToThePond() throws Exception {
		int ownerId = MainMidlet.m_myPlayerInfo.id;
		ItemScreen.getInstance().rightCommand.action.run();
		waitFor(ModeController.class);
		ModeController.getInstance().rightCommand.action.run();
		assertSame(pond, GameCanvas.currentScreen);
		assertEquals(ownerId, MainMidlet.m_myPlayerInfo.id);
	}

	@Test(timeout = 20000)
	public void n_aRoomWhoseStakeIsAboveThePlayersMoneyIsRefused() throws Exception {
		// the bet lost by leaving shows in the pond
		for (int i = 0; i < 200 && MainMidlet.m_myPlayerInfo.currency[0] >= 2000; i++)
			Thread.sleep(50);
		assertTrue(MainMidlet.m_myPlayerInfo.currency[0] < 2000);
		mainMenu("Game khác");
		choose("Tiến lên");
		waitFor(ModeController.class);
		ModeController rooms = ModeController.getInstance();
		rooms.selected = 2;
		rooms.centerCommand.action.run();
		waitMessage("Bạn không đủ tiền cược để chơi game này", false);
		assertSame(rooms, GameCanvas.currentScreen);
	}

	@Test(timeout = 30000)
	public void na_caroFromTheRoomListFindsATableWhoseStartIsAnsweredAndItStaysOpen() throws Exception {
		// Returns to the pond from n's room list before the Caro menu opens.
		ModeController.getInstance().rightCommand.action.run();
		mainMenu("Game khác");
		choose("Caro");
		waitFor(ModeController.class);
		// the room list's menu seats demo at a free table of the room chosen there
		ModeController.getInstance().selected = 1;
		ModeController.getInstance().leftCommand.action.run();
		choose("Tìm bàn chơi");
		waitFor(CardTableScreen.class);
		assertEquals(1, table().roomId);
		assertEquals(2, table().maxPlayers);
		// Caro is game id 1 and its room index 1, so every table frame below starts with byte 1.
		ban.send(ItemManager.C_ROOMS, new Player.Body().i(1));
		ban.send(ItemManager.C_ENTER_ROOM, new Player.Body().i(1));
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(1).b(table().tableNo), ""));
		ban.send(ItemManager.C_SET_READY, new Player.Body().b(1).b(table().tableNo).b(1));
		// Waits until ban's seat exists and has isOwned set before the host presses start.
		for (int i = 0; i < 100 && (seat("ban") == null || !seat("ban").isOwned); i++)
			Thread.sleep(50);
		table().update();
		table().rightCommand.action.run();
		// no Caro board in this tree: the server's answer ends the wait and ban can sit down again
		waitMessage("Máy chủ thử chưa có bàn cờ Caro", false);
		ban.send(ItemManager.C_LEAVE_TABLE, new Player.Body());
		ban.await(Integer.valueOf(ItemManager.S_TABLES));
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(1).b(table().tableNo), ""));
		ban.await(Integer.valueOf(ItemManager.S_TABLE_INIT));
		new HostMenuAction(table()).run();
		choose("Rời sàn");
		waitFor(ItemScreen.class);
	}

	/** The gain of chips on faces (chips[f] on face f) from these dice at this bet. */
	private static int won(int[] chips, byte[] dice, int bet) {
		int won = 0;
		for (int f = 0; f < 6; f++) {
			int k = (dice[0] == f ? 1 : 0) + (dice[1] == f ? 1 : 0) + (dice[2] == f ? 1 : 0);
			won += chips[f] * bet * (k > 0 ? k : -1);
		}
		return won;
	}

	/** Waits for the host's "Bắt đầu" to open a Bầu cua round (ban ready first). */
	private static GameSession openRound() throws Exception {
		ban.send(ItemManager.C_SET_READY, new Player.Body().b(0).b(table().tableNo).b(1));
		Thread.sleep(300);
		table().update();
		assertEquals("Bắt đầu", table().rightCommand.label);
		table().rightCommand.action.run();
		GameSession session = GameSession.getInstance();
		// Both flags must be set: the game has started and bets are open.
		for (int i = 0; i < 100 && !(table().inGame && session.betting); i++)
			Thread.sleep(50);
		assertTrue(table().inGame && session.betting);
		table().update();
		return session;
	}

	@Test(timeout = 30000)
	public void o_aBauCuaRoundBetsRollsThenPaysOut() throws Exception {
		mainMenu("Game khác");
		choose("Bầu cua");
		waitFor(ModeController.class);
		ModeController.getInstance().selected = 0;
		ModeController.getInstance().centerCommand.action.run();
		waitFor(ItemScreen.class);
		ItemScreen.getInstance().leftCommand.action.run();
		choose("Tìm bàn chơi");
		waitFor(CardTableScreen.class);
		ban.send(ItemManager.C_ROOMS, new Player.Body().i(2));
		ban.send(ItemManager.C_ENTER_ROOM, new Player.Body().i(0));
		ban.send(ItemManager.C_JOIN_TABLE, Player.utf(new Player.Body().b(0).b(table().tableNo), ""));
		for (int i = 0; i < 100 && table().countSeated() < 2; i++)
			Thread.sleep(50);
		GameSession session = openRound();
		assertEquals("Đặt cược", table().rightCommand.label);
		// right arrow from Bầu chooses Cua; the right soft key bets one chip of the table's bet on it
		session.cursor = 0;
		GameCanvas.keys[6] = true;
		table().handleInput();
		assertEquals(1, session.cursor);
		int bet = table().bet;
		long demoGold = seat("demo").currency[0];
		long banGold = seat("ban").currency[0];
		table().rightCommand.action.run();
		// myBets[1] counts demo's chips on face 1, which the cursor moved to at 736.
		for (int i = 0; i < 100 && session.myBets[1] == 0; i++)
			Thread.sleep(50);
		assertEquals(1, session.myBets[1]);
		// ban bets on Bầu: all have bet, the dice roll
		ban.send(ItemManager.C_PLACE_BET, new Player.Body().b(0).b(table().tableNo).b(0));
		// dice[2] stays negative until the roll (dice[0] is −1 before it at 771), so this waits
		// for the roll's result.
		for (int i = 0; i < 100 && session.dice[2] < 0; i++)
			Thread.sleep(50);
		assertTrue(session.dice[2] >= 0);
		assertFalse(session.betting);
		// demo bet one chip on face 1 (Cua) and ban one on face 0 (Bầu), as sent at 742 and 747.
		int demoWon = won(new int[] { 0, 1, 0, 0, 0, 0 }, session.dice, bet);
		int banWon = won(new int[] { 1, 0, 0, 0, 0, 0 }, session.dice, bet);
		assertEquals("demo " + (demoWon >= 0 ? "+" : "") + demoWon + ", ban " + (banWon >= 0 ? "+" : "") + banWon, session.title);
		for (int i = 0; i < 20; i++)
			table().update();
		assertEquals(demoGold + demoWon, seat("demo").currency[0]);
		assertEquals(banGold + banWon, seat("ban").currency[0]);
		// the table waits for the next round
		assertFalse(table().inGame);
		assertEquals("Bắt đầu", table().rightCommand.label);
	}

	@Test(timeout = 30000)
	public void p_aBetAboveThePlayersMoneyIsRefusedThenTheHostRolls() throws Exception {
		// the table's bet is about all of demo's money: the chips it covers go on, one more does not
		int bet = (int) Math.min(seat("demo").currency[0], MainMidlet.m_myPlayerInfo.getStat(0));
		int covered = (int) (seat("demo").currency[0] / bet);
		setBet(bet);
		GameSession session = openRound();
		assertEquals(-1, session.dice[0]);
		for (int i = 0; i <= covered; i++)
			table().rightCommand.action.run();
		waitMessage("Bạn không đủ tiền đặt cược", false);
		// Only the covered chips are recorded on the face under the cursor; the refused one adds
		// nothing.
		assertEquals(covered, session.myBets[session.cursor]);
		// ban has not bet: the host rolls ("Mở bát")
		assertEquals("Mở bát", table().leftCommand.label);
		table().leftCommand.action.run();
		for (int i = 0; i < 100 && session.dice[2] < 0; i++)
			Thread.sleep(50);
		assertTrue(session.dice[2] >= 0);
		assertFalse(table().inGame);
	}
}
