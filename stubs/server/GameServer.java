package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * STAND-IN GAME SERVER. This is not the game's real server (which is not available here): it is a
 * small local substitute so the client can be run and tested. It listens on loopback only, speaks
 * the client's framing ([type][u16 length][payload], DataOutput encoding), sends the -27 key frame
 * first and XORs every later byte both ways, keeps its state in memory (accounts, money, level,
 * ponds, inventory, friends, item tables, rooms and tables) and computes every reply from the
 * request and that state. Images it sends are blank placeholder PNGs. SMS payments never arrive
 * here, so accounts registered from the client stay unactivated; "demo" / "123456",
 * "ban" / "123456" (demo's friend) and "meo" / "123456" (no one's friend) are ready to use.
 *
 * Run: java stubs/server/GameServer.java [PORT]   (default 19190)
 * Type numbers mirror unnamed.ItemManager.
 */
public final class GameServer {
	// client -> server (ItemManager.C_*)
	static final int C_LOGIN = 1, C_REGISTER = 2, C_REQUEST_PASSWORD = 3, C_REQUEST_ITEM = 4, C_IMAGES_READY = 5,
			C_REQUEST_GARDEN = 6, C_REFRESH = 8, C_USE_ITEM = 9, C_PLACE_TOY = 10, C_CHANGE_AVATAR = 11, C_BUY = 13,
			C_JOIN_TABLE = 14, C_SELL_FISH = 15, C_RELEASE_FISH = 16, C_FEED = 17, C_FISH_ACTION = 20,
			C_CLAIM_PRIZE = 22, C_CURE_ALL = 23, C_MERGE_GEMS = 24, C_SELL_ALL = 29, C_ACCEPT_QUEST = 30,
			C_OPEN_MENU = 31, C_ACKNOWLEDGE = 32, C_ADD_FRIEND = 33, C_FRIEND_REPLY = 36,
			C_SEARCH_FRIEND = 37, C_VISIT_FRIEND = 38, C_GIVE_ITEM = 39, C_RANKING = 40, C_FRIENDS = 41,
			C_ROOMS = 42, C_ENTER_ROOM = 43, C_SET_READY = 44, C_START_GAME = 45, C_INVITE_FRIEND = 46,
			C_FIND_TABLE = 47, C_TABLES = 48, C_REMOVE_DECOR = 49, C_SET_MODE = 50, C_OPEN_SHOP = 51,
			C_HEAL_FISH = 53, C_MOVE_DECOR = 54, C_OPEN_TARGET = 55, C_TABLE_CHAT = 56,
			C_REQUEST_SEAT = 57, C_NOTIFY_ROOM = 58, C_BREED = 7, C_CHANGE_PASSWORD = 12, C_SEND_MESSAGE = 18,
			C_CLEAN_POND = 19, C_COLLECT_MONEY = 21, C_EXCHANGE_XU = 25, C_EXPAND_POND = 26, C_RENEW_DECOR = 27,
			C_USE_BAIT = 28, C_ATTACH_GEM = 35, C_KICK_PLAYER = 100, C_LEAVE_TABLE = 101, C_SET_BET = 102,
			C_SET_TABLE_PASSWORD = 103, C_TOP_UP = 104;
	// server -> client (ItemManager.S_*; 7, 21 ... are the card-table frames)
	static final int S_MESSAGE = 60, S_LOGIN_OK = 61, S_REGISTER_SMS = 62, S_RESET_SMS = 63, S_IMAGE_LIST = 64,
			S_IMAGE = 65, S_ITEM_TABLES = 66, S_ITEM_TABLE = 67, S_INVENTORY = 68, S_POND = 69, S_SET_SLOT = 70,
			S_SET_DECOR = 71, S_REMOVE_DECOR = 72, S_HARVEST = 73, S_FEED = 74, S_SELL_ALL = 75, S_HEAL = 76,
			S_CURE_ALL = 77, S_MERGE_GEMS = 78, S_REWARD_ITEM = 79, S_GIFT_RESULT = 80, S_CURRENCY = 81,
			S_FRIENDS = 82, S_SEARCH_RESULTS = 83, S_RANKING = 84, S_FRIEND_REQUEST = 85, S_FRIEND_ANSWER = 86,
			S_ADMIN_MESSAGE = 87, S_QUEST_ACCEPTED = 89, S_CLEAR_SLOT = 90, S_TABLE_INIT = 91,
			S_TABLE_SEAT = 92, S_TABLE_LEAVE = 93, S_TABLE_READY = 94, S_TABLE_CHAT = 95, S_TABLE_BET = 96,
			S_ROOMS = 97, S_TABLES = 98, S_ITEM_MESSAGE = 99, S_PASSWORD_SMS = 100, S_BREED = 101, S_TREAT = 102,
			S_EARN_GOLD = 103, S_CLEAN = 104, S_EXPAND = 105, S_RENEW = 106, S_TOPUP_LIST = 130, S_EVENTS = 131,
			F_DEAL = 7, F_BAUCUA_STATUS = 21;

	static final String SMS_NUMBER = "0000";
	static final int IMAGE_COUNT = 2;
	static final int POND_SLOTS = 6, MAX_SLOTS = 15, DECOR_CELLS = 30, TABLES_PER_ROOM = 5;

	// ---------------------------------------------------------------- state
	static final class Fish {
		int id, itemType;
		/** Put in the pond; last well (put in or cured). */
		long since, well;
		boolean sick;
		int gem;
		/** Food eaten (the client's Fish2.growth; better food counts two). */
		int growth;
	}

	static final class Account {
		int id;
		String name, password;
		boolean activated;
		int gold, xu, exp, icon = 1;
		Fish[] slots = new Fish[POND_SLOTS];
		int[] decor = new int[DECOR_CELLS];
		/** When each decoration was put up or last renewed. */
		long[] decorSince = new long[DECOR_CELLS];
		List<Integer> plants = new ArrayList<Integer>();
		/** "type:id" -> count */
		Map<String, Integer> items = new LinkedHashMap<String, Integer>();
		List<Integer> friends = new ArrayList<Integer>();
		List<Integer> requests = new ArrayList<Integer>();
		boolean dirty;
		int feeds;
		/** Daily quests: the day they count for, how many are done, the one taken and the feeds then. */
		long questDay;
		int questsDone, fed, fedAtAccept;
		boolean questTaken;
		List<String> diary = new ArrayList<String>();
		long created = System.currentTimeMillis(), collected = created, cleaned = created;
		Session session;

		/** Dirty after some feeds, or an hour after the last cleaning (the client's TickTask hour). */
		boolean dirty() {
			return dirty || System.currentTimeMillis() - cleaned >= 3600000L;
		}

		int level() {
			return (int) Math.sqrt(exp / 200);
		}

		int count(int type, int id) {
			Integer n = items.get(type + ":" + id);
			return n == null ? 0 : n.intValue();
		}

		void add(int type, int id, int n) {
			int left = count(type, id) + n;
			if (left > 0)
				items.put(type + ":" + id, Integer.valueOf(left));
			else
				items.remove(type + ":" + id);
		}

		int fishCount() {
			int n = 0;
			for (Fish f : slots)
				if (f != null)
					n++;
			return n;
		}
	}

	/** One card table: seats (account ids, -1 empty), ready flags, host, bet, password. */
	static final class Table {
		int game, room, no, bet, host = -1;
		String password = "";
		int[] seats;
		boolean[] ready;
		boolean playing;
		/** Tiến lên: each player's hand, whose turn, the cards to beat (null: a new round) and who played them. */
		Map<Integer, List<Integer>> hands = new HashMap<Integer, List<Integer>>();
		int turn, lastPlayer;
		List<Integer> last;
		Set<Integer> passed = new HashSet<Integer>();
		/** Bầu cua: each player's chips on the six faces this round. */
		Map<Integer, int[]> bets = new HashMap<Integer, int[]>();
		/** Bầu cua: seconds left to bet while a round is open; after the roll, seconds until the board clears. */
		int clock;

		Table(int game, int room, int no, int size, int bet) {
			this.game = game;
			this.room = room;
			this.no = no;
			this.bet = bet;
			seats = new int[size];
			ready = new boolean[size];
			for (int i = 0; i < size; i++)
				seats[i] = -1;
		}
	}

	/** Item tables: kind -> entries; each entry is written in the client's cache layout. */
	static final String[] TABLE_NAMES = { "FishInfo", "PotInfo", "AnimalInfo", "ToyInfo", "GroceryInfo",
			"FertilizerInfo", "SpecialItem", "AvatarInfo" };
	/** Fish: name, level, gold, xu, grow minutes, days, sell price, category (0 = a fish; 3 would be a pond booster). */
	static final Object[][] FISH = { { "Cá vàng", 0, 100, 0, 5, 10, 180, 0 }, { "Cá chép", 1, 300, 0, 30, 15, 500, 0 },
			{ "Cá koi", 3, 0, 10, 60, 20, 1500, 0 }, { "Cá rồng", 5, 0, 30, 120, 30, 5000, 0 } };
	/** Food (kind 5) ids 1..4: name, gold price; 3 and 4 are the baits. */
	static final Object[][] FOOD = { { "Thức ăn thường", 10 }, { "Thức ăn cao cấp", 30 }, { "Mồi giun", 20 },
			{ "Mồi tôm", 40 } };
	/** Grocery (kind 4): id, name, gold, xu. 5 = pond licence, 6 = breeding, 7 = medicine. */
	static final Object[][] GROCERY = { { 5, "Giấy phép mở rộng ao", 2000, 20 }, { 6, "Thuốc lai cá", 500, 0 },
			{ 7, "Thuốc chữa bệnh", 50, 0 } };
	/** Toys: name, gold, xu, days of use. */
	static final Object[][] TOYS = { { "Lâu đài", 400, 0, 30 }, { "Rương báu", 0, 5, 15 } };
	static final Object[][] PLANTS = { { "Rong biển", 50 }, { "Hoa sen", 120 } };
	static final Object[][] GEMS = { { "Ngọc xanh", 25, 0, 5 }, { "Ngọc đỏ", 50, 0, 10 } };
	static final Object[][] AVATARS = { { "Cậu bé", 0, 0 }, { "Cô bé", 0, 0 }, { "Thủy thủ", 0, 20 } };
	static final int[] STAKES = { 100, 500, 2000 };
	/** Daily quests: feeds needed, reward Gold, Xu, exp, fee Gold, fee Xu, help Xu, reward food id, count. */
	static final int[][] QUESTS = { { 2, 200, 0, 1000, 0, 0, 2, 1, 3 }, { 4, 500, 2, 300, 100, 2, 4, 2, 2 },
			{ 6, 1000, 5, 600, 300, 5, 6, 2, 5 } };
	static final int C_PLACE_BET = 124, F_BAUCUA_BET = 18, F_BAUCUA_RESET = 19;
	static final int C_PLAY_CARDS = 121, F_PASS = 12, F_PLAYED = 25, F_GAME_OVER = 26, F_RESULT = 27;
	static final int F_COUNTDOWN = 7, F_INSTANT_WIN = 28, F_CLEAR_BETS = 35, BET_SECONDS = 30, SHOW_SECONDS = 5;
	static final int C_QUEST_HELP = 120, S_DAILY_QUEST = 120, S_QUEST_VIEW = 121, S_QUEST_DONE = 122, S_LOG = 123;
	static final int S_BAIT_TAKEN = 112, S_EXCHANGED = 113;

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Table> tables = new HashMap<String, Table>();
	final List<Socket> open = new java.util.concurrent.CopyOnWriteArrayList<Socket>();
	final Random random = new Random();
	final byte[][] tableData = new byte[8][];
	final byte[] blankPng;
	private ServerSocket server;
	private Thread acceptor;
	private final java.util.Timer ticker = new java.util.Timer(true);
	private int nextId = 1;

	public GameServer() throws IOException {
		for (int kind = 0; kind < 8; kind++)
			tableData[kind] = buildTable(kind);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
		blankPng = png.toByteArray();
		Account demo = newAccount("demo", "123456");
		demo.activated = true;
		demo.gold = 5000;
		demo.xu = 50;
		demo.exp = 900;
		demo.add(5, 1, 10);
		demo.add(4, 7, 1);
		demo.add(0, 0, 2);
		demo.add(3, 1, 1);
		demo.slots[0] = newFish(0, 0, 10);
		demo.slots[1] = newFish(1, 0, 2);
		// a grown female (a caught fish, item type 8) to breed with the grown male in slot 0
		demo.slots[5] = newFish(0, 8, 10);
		// both fed in full, twice their maxGrowth, as fish that ate all their growing time
		demo.slots[0].growth = demo.slots[5].growth = 2 * (Integer) FISH[0][5];
		// a koi and a dragon fish, still growing, three quarters of an hour in the dirty tank: sick
		demo.slots[2] = newFish(2, 0, 45);
		demo.slots[3] = newFish(3, 0, 45);
		// the demo player was last here half an hour ago and cleaned the tank two hours ago
		demo.collected -= 30 * 60000L;
		demo.cleaned -= 2 * 3600000L;
		demo.decor[0] = 1;
		// the castle went up twenty days ago
		demo.decorSince[0] = System.currentTimeMillis() - 20 * 86400000L;
		demo.plants.add(Integer.valueOf(1));
		Account friend = newAccount("ban", "123456");
		friend.activated = true;
		friend.gold = 1200;
		friend.exp = 3000;
		friend.slots[0] = newFish(2, 0, 0);
		friend.slots[1] = newFish(0, 0, 30);
		demo.friends.add(Integer.valueOf(friend.id));
		friend.friends.add(Integer.valueOf(demo.id));
		// a player who is no one's friend yet
		newAccount("meo", "123456").activated = true;
		for (int game = 1; game <= 3; game++)
			for (int room = 0; room < STAKES.length; room++)
				for (int no = 1; no <= TABLES_PER_ROOM; no++)
					tables.put(game + ":" + room + ":" + no,
							new Table(game, room, no, game == 1 ? 2 : game == 2 ? 6 : 4, STAKES[room]));
	}

	Account newAccount(String name, String password) {
		Account a = new Account();
		a.id = nextId++;
		a.name = name;
		a.password = password;
		a.gold = 1000;
		for (int i = 0; i < DECOR_CELLS; i++)
			a.decor[i] = -1;
		accounts.put(name, a);
		return a;
	}

	Fish newFish(int id, int itemType, int minutesAgo) {
		Fish f = new Fish();
		f.id = id;
		f.itemType = itemType;
		f.since = f.well = System.currentTimeMillis() - minutesAgo * 60000L;
		return f;
	}

	Account byId(int id) {
		for (Account a : accounts.values())
			if (a.id == id)
				return a;
		return null;
	}

	// ---------------------------------------------------------------- start / stop
	public static void main(String[] args) throws Exception {
		GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 19190);
		System.out.println("Stand-in game server on 127.0.0.1:" + s.getPort());
		s.acceptor.join();
	}

	/** Starts listening on loopback (port 0 = any free port) and returns at once. */
	public static GameServer start(int port) throws IOException {
		final GameServer s = new GameServer();
		s.server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
		Thread t = s.acceptor = new Thread(new Runnable() {
			public void run() {
				while (!s.server.isClosed()) {
					try {
						final Session session = s.new Session(s.server.accept());
						s.open.add(session.socket);
						new Thread(session).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "stand-in-server");
		t.setDaemon(true);
		t.start();
		s.ticker.schedule(new java.util.TimerTask() {
			public void run() {
				s.tick();
			}
		}, 1000, 1000);
		return s;
	}

	/**
	 * Once a second: an open Bầu cua round counts down its time to bet and rolls when it runs out;
	 * after a roll the dice stay shown a while, then the board clears.
	 */
	synchronized void tick() {
		for (final Table t : tables.values()) {
			Session at = null;
			for (int id : t.seats)
				if (id >= 0 && byId(id).session != null && byId(id).session.table == t)
					at = byId(id).session;
			if (t.game != 2 || t.clock <= 0 || at == null)
				continue;
			if (--t.clock == 0 && t.playing)
				at.roll(t);
			else if (t.clock == 0)
				at.toTable(F_CLEAR_BETS, null, null);
			else if (t.playing)
				at.toTable(F_COUNTDOWN, countdown(t), null);
		}
	}

	static Writer countdown(final Table t) {
		return new Writer() {
			public void write(DataOutputStream o) throws IOException {
				o.writeByte(t.room);
				o.writeByte(t.no);
				o.writeByte(t.clock);
			}
		};
	}

	/** Tiến lên: a hand that wins as dealt ("tới trắng"): a run of every rank from 3 to A. */
	static boolean instantWin(List<Integer> hand) {
		Set<Integer> ranks = new HashSet<Integer>();
		for (Integer c : hand)
			if (c.intValue() < 48)
				ranks.add(Integer.valueOf(c.intValue() / 4));
		return ranks.size() == 12;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Stops listening and drops every connection, as a server that goes away does. */
	public void stop() throws IOException {
		ticker.cancel();
		server.close();
		for (Socket socket : open)
			socket.close();
	}

	// ---------------------------------------------------------------- item tables
	byte[] buildTable(int kind) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeByte(kind);
		switch (kind) {
		case 0:
			o.writeShort(FISH.length);
			for (int i = 0; i < FISH.length; i++) {
				Object[] f = FISH[i];
				o.writeShort(i);
				o.writeUTF((String) f[0]);
				o.writeShort(i);
				o.writeShort((Integer) f[1]);
				o.writeInt((Integer) f[2]);
				o.writeInt((Integer) f[3]);
				o.writeShort((Integer) f[4]);
				o.writeShort((Integer) f[5]);
				o.writeInt((Integer) f[6]);
				o.writeShort((Integer) f[2]);
				o.writeShort(0);
				o.writeShort((Integer) f[5]);
				o.writeShort((Integer) f[7]);
				o.writeUTF("Lớn sau " + f[4] + " phút");
				o.writeUTF("Bán được " + f[6] + " Gold");
			}
			break;
		case 1:
			o.writeShort(1);
			o.writeByte(1);
			o.writeShort(1);
			break;
		case 2:
			o.writeShort(PLANTS.length);
			for (int i = 0; i < PLANTS.length; i++) {
				o.writeByte(2);
				o.writeByte(i + 1);
				o.writeUTF((String) PLANTS[i][0]);
				o.writeInt((Integer) PLANTS[i][1]);
				o.writeInt(0);
				o.writeShort(0);
				o.writeShort((Integer) PLANTS[i][1]);
				o.writeByte(1);
				o.writeShort(0);
				o.writeByte(0);
				o.writeUTF("Cây thủy sinh");
			}
			break;
		case 3:
			o.writeShort(TOYS.length);
			for (int i = 0; i < TOYS.length; i++) {
				o.writeByte(3);
				o.writeByte(i + 1);
				o.writeShort(i);
				o.writeUTF((String) TOYS[i][0]);
				o.writeInt((Integer) TOYS[i][1]);
				o.writeInt((Integer) TOYS[i][2]);
				o.writeShort((Integer) TOYS[i][1]);
				o.writeShort((Integer) TOYS[i][3]);
				o.writeByte(1);
				o.writeUTF("Đồ trang trí");
			}
			break;
		case 4:
			o.writeShort(GROCERY.length);
			for (int i = 0; i < GROCERY.length; i++) {
				o.writeByte(4);
				o.writeByte((Integer) GROCERY[i][0]);
				o.writeShort(i);
				o.writeUTF((String) GROCERY[i][1]);
				o.writeInt((Integer) GROCERY[i][2]);
				o.writeInt((Integer) GROCERY[i][3]);
				o.writeInt(30);
			}
			break;
		case 5:
			o.writeShort(FOOD.length);
			for (int i = 0; i < FOOD.length; i++) {
				o.writeByte(5);
				o.writeByte(i + 1);
				o.writeShort(i);
				o.writeUTF((String) FOOD[i][0]);
				o.writeByte(0);
				o.writeInt((Integer) FOOD[i][1]);
				o.writeInt(0);
				o.writeShort((Integer) FOOD[i][1]);
			}
			break;
		case 6:
			o.writeShort(GEMS.length);
			for (int i = 0; i < GEMS.length; i++) {
				o.writeByte(6);
				o.writeByte(i + 1);
				o.writeUTF((String) GEMS[i][0]);
				o.writeInt(0);
				o.writeUTF("Giảm thời gian lớn");
				o.writeByte((Integer) GEMS[i][1]);
				o.writeByte(0);
				o.writeByte(0);
				o.writeInt((Integer) GEMS[i][2]);
				o.writeInt((Integer) GEMS[i][3]);
			}
			break;
		case 7:
			o.writeShort(AVATARS.length);
			for (int i = 0; i < AVATARS.length; i++) {
				o.writeByte(7);
				o.writeByte(i + 1);
				o.writeShort(i);
				o.writeUTF((String) AVATARS[i][0]);
				o.writeInt((Integer) AVATARS[i][1]);
				o.writeInt((Integer) AVATARS[i][2]);
			}
			break;
		}
		return bytes.toByteArray();
	}

	/** Gold (currency 0) or Xu (1) price of one item of the type, or -1 if not sold. */
	static int price(int type, int id, int currency) {
		Object[] row = null;
		int col = 0;
		switch (type) {
		case 0:
		case 8:
			row = id >= 0 && id < FISH.length ? FISH[id] : null;
			col = 2;
			break;
		case 3:
			row = id >= 1 && id <= TOYS.length ? TOYS[id - 1] : null;
			col = 1;
			break;
		case 2:
			row = id >= 1 && id <= PLANTS.length ? new Object[] { null, PLANTS[id - 1][1], 0 } : null;
			col = 1;
			break;
		case 4:
			for (Object[] g : GROCERY)
				if ((Integer) g[0] == id)
					row = g;
			col = 2;
			break;
		case 5:
			row = id >= 1 && id <= FOOD.length ? new Object[] { null, FOOD[id - 1][1], 0 } : null;
			col = 1;
			break;
		case 6:
			row = id >= 1 && id <= GEMS.length ? GEMS[id - 1] : null;
			col = 2;
			break;
		case 7:
			row = id >= 1 && id <= AVATARS.length ? AVATARS[id - 1] : null;
			col = 1;
			break;
		}
		if (row == null)
			return -1;
		int p = (Integer) row[col + currency];
		return p > 0 ? p : -1;
	}

	// ---------------------------------------------------------------- one connection
	final class Session implements Runnable {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		final byte[] key = new byte[8];
		int readIndex, writeIndex;
		Account account;
		Table table;
		/** The lobby game chosen (1 Caro, 2 Bầu cua, 3 Tiến lên) and the room entered. */
		int game, room = -1;
		Account baitOwner;
		int baitSlot;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		public void run() {
			try {
				random.nextBytes(key);
				for (int i = 0; i < key.length; i++)
					if (key[i] == 0)
						key[i] = 1;
				// plaintext key frame: n, then k0 = K0, ki = K(i-1) ^ Ki
				out.writeByte(-27);
				out.writeShort(1 + key.length);
				out.writeByte(key.length);
				out.writeByte(key[0]);
				for (int i = 1; i < key.length; i++)
					out.writeByte(key[i - 1] ^ key[i]);
				out.flush();
				while (true) {
					int type = (byte) (in.readByte() ^ key[readIndex++ % key.length]);
					int hi = (in.readByte() ^ key[readIndex++ % key.length]) & 0xFF;
					int lo = (in.readByte() ^ key[readIndex++ % key.length]) & 0xFF;
					byte[] data = new byte[hi << 8 | lo];
					in.readFully(data);
					for (int i = 0; i < data.length; i++)
						data[i] ^= key[readIndex++ % key.length];
					synchronized (GameServer.this) {
						handle(type, new DataInputStream(new java.io.ByteArrayInputStream(data)));
					}
				}
			} catch (EOFException e) {
			} catch (IOException e) {
			} finally {
				synchronized (GameServer.this) {
					leaveTable();
					if (account != null && account.session == this)
						account.session = null;
				}
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		/** Writes one frame, XORed with the session key. */
		void send(int type, Writer body) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (body != null)
					body.write(new DataOutputStream(bytes));
				byte[] data = bytes.toByteArray();
				byte[] frame = new byte[3 + data.length];
				frame[0] = (byte) type;
				frame[1] = (byte) (data.length >> 8);
				frame[2] = (byte) data.length;
				System.arraycopy(data, 0, frame, 3, data.length);
				synchronized (out) {
					for (int i = 0; i < frame.length; i++)
						frame[i] ^= key[writeIndex++ % key.length];
					out.write(frame);
					out.flush();
				}
			} catch (IOException e) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

		void message(final String text) {
			send(S_MESSAGE, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeUTF(text);
				}
			});
		}

		void handle(int type, DataInputStream d) throws IOException {
			if (account == null && type != C_LOGIN && type != C_REGISTER && type != C_REQUEST_PASSWORD) {
				message("Bạn chưa đăng nhập");
				return;
			}
			switch (type) {
			case C_LOGIN:
				login(d.readUTF(), d.readUTF(), d.readUTF());
				break;
			case C_REGISTER:
				register(d.readUTF(), d.readUTF());
				break;
			case C_REQUEST_PASSWORD:
				requestPassword(d.readUTF());
				break;
			case C_REQUEST_ITEM:
				requestItem(d.readByte(), d.readInt());
				break;
			case C_IMAGES_READY:
				send(S_ITEM_TABLES, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeByte(8);
						for (int kind = 0; kind < 8; kind++) {
							o.writeByte(kind);
							o.writeUTF(TABLE_NAMES[kind]);
							// the version follows the content, so a changed table is fetched again
							o.writeInt(java.util.Arrays.hashCode(tableData[kind]));
						}
					}
				});
				break;
			case C_REQUEST_GARDEN:
				d.readInt();
				sendInventory();
				sendPond(account);
				break;
			case C_VISIT_FRIEND: {
				Account owner = byId(d.readInt());
				if (owner == null)
					message("Không tìm thấy người chơi");
				else
					sendPond(owner);
				break;
			}
			case C_REFRESH:
				sendPond(account);
				break;
			case C_USE_ITEM:
				useItem(d.readInt(), d.readShort());
				break;
			case C_RELEASE_FISH:
				useItem(d.readInt(), d.readShort());
				break;
			case C_PLACE_TOY:
				d.readInt();
				placeToy(d.readInt());
				break;
			case C_REMOVE_DECOR:
				removeDecor(d.readInt());
				break;
			case C_MOVE_DECOR: {
				int from = d.readInt(), to = d.readInt();
				if (from >= 0 && from < DECOR_CELLS && to >= 0 && to < DECOR_CELLS && account.decor[to] < 0) {
					account.decor[to] = account.decor[from];
					account.decorSince[to] = account.decorSince[from];
					account.decor[from] = -1;
				}
				break;
			}
			case C_CHANGE_AVATAR: {
				d.readUTF();
				int icon = d.readInt();
				if (icon == account.icon || account.count(7, icon) > 0) {
					// the worn avatar goes back to the store as the client lists it
					account.add(7, account.icon, 1);
					account.add(7, icon, -1);
					account.icon = icon;
					message("Đổi hình đại diện thành công");
				} else
					message("Bạn chưa có hình đại diện này");
				break;
			}
			case C_BUY:
				buy(d.readByte(), d.readInt(), d.readShort(), d.readByte());
				break;
			case C_SELL_FISH:
				sellFish(d.readInt());
				break;
			case C_SELL_ALL:
				sellAll(d.readInt());
				break;
			case C_FEED:
				feed(d.readInt(), d.readInt(), d.readInt());
				questProgress();
				break;
			case C_FISH_ACTION:
				// a fish's own act (hungry, grown, ...): its food and time already tell it here
				break;
			case C_HEAL_FISH:
				healFish(d.readInt());
				break;
			case C_CURE_ALL:
				cureAll(d.readInt());
				break;
			case C_MERGE_GEMS:
				mergeGems(d.readInt());
				break;
			case C_ADD_FRIEND:
				addFriend(d.readInt());
				break;
			case C_FRIEND_REPLY:
				friendReply(d.readInt(), d.readBoolean());
				break;
			case C_FRIENDS: {
				List<Account> friends = new ArrayList<Account>();
				for (Integer id : account.friends)
					friends.add(byId(id.intValue()));
				send(S_FRIENDS, players(friends));
				break;
			}
			case C_SEARCH_FRIEND:
				search(d.readByte(), d.readUTF(), d.readInt(), d.readInt());
				break;
			case C_RANKING:
				ranking(d.readInt());
				break;
			case C_GIVE_ITEM:
				giveItem(d.readUTF(), d.readByte(), d.readInt(), d.readByte());
				break;
			case C_ROOMS:
				game = d.readInt();
				sendRooms();
				break;
			case C_ENTER_ROOM: {
				int r = d.readInt();
				if (r < 0 || r >= STAKES.length)
					return;
				if (account.gold < STAKES[r]) {
					message("Bạn không đủ tiền cược để chơi game này ");
					return;
				}
				room = r;
				sendTables();
				break;
			}
			case C_TABLES:
				d.readInt();
				sendTables();
				break;
			case C_FIND_TABLE: {
				// a free table of the room asked for (the one chosen in the room list or the one entered)
				int r = d.readInt();
				for (int no = 1; no <= TABLES_PER_ROOM; no++) {
					Table t = tables.get(game + ":" + r + ":" + no);
					if (t != null && !t.playing && t.password.length() == 0 && free(t) > 0 && t != table) {
						room = r;
						joinTable(r, no, "");
						return;
					}
				}
				message("Không còn bàn trống");
				break;
			}
			case C_JOIN_TABLE:
				joinTable(d.readByte(), d.readByte(), d.readUTF());
				break;
			case C_LEAVE_TABLE:
				leaveTable();
				sendTables();
				break;
			case C_REQUEST_SEAT:
				if (table != null)
					sendTableInit(table);
				break;
			case C_KICK_PLAYER: {
				d.readByte();
				d.readByte();
				Account other = byId(d.readInt());
				if (table == null || table.host != account.id || other == null || other == account
						|| other.session == null || other.session.table != table) {
					message("Bạn không thể mời người này ra");
					return;
				}
				other.session.leaveTable();
				other.session.sendTables();
				// after the table list, which closes the dialogs, so that the player sees it
				other.session.message("Bạn đã bị chủ bàn mời ra");
				break;
			}
			case C_SET_BET: {
				d.readByte();
				d.readByte();
				final int bet = d.readInt();
				if (table == null || table.host != account.id || table.playing || bet < STAKES[table.room]
						|| bet > account.gold) {
					message("Không đặt được mức cược này");
					return;
				}
				table.bet = bet;
				for (int i = 0; i < table.ready.length; i++)
					table.ready[i] = false;
				toTable(S_TABLE_BET, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeByte(table.room);
						o.writeByte(table.no);
						o.writeInt(bet);
					}
				}, null);
				break;
			}
			case C_SET_TABLE_PASSWORD:
				d.readByte();
				d.readByte();
				if (table == null || table.host != account.id) {
					message("Chỉ chủ bàn được đặt mật khẩu");
					return;
				}
				table.password = d.readUTF();
				message(table.password.length() == 0 ? "Đã bỏ mật khẩu bàn" : "Đặt mật khẩu thành công");
				break;
			case C_INVITE_FRIEND: {
				d.readByte();
				d.readByte();
				Account other = byId(d.readInt());
				if (table == null || other == null || other.session == null) {
					message("Người chơi không trực tuyến");
					return;
				}
				chat(other, account.name + " mời bạn vào bàn " + table.no + " phòng " + (table.room + 1));
				message("Đã gửi lời mời");
				break;
			}
			case C_SEND_MESSAGE: {
				Account other = byId(d.readInt());
				String text = d.readUTF();
				if (other == null || other.session == null)
					message("Người chơi không trực tuyến");
				else
					chat(other, text);
				break;
			}
			case C_CHANGE_PASSWORD: {
				String old = d.readUTF();
				final String fresh = d.readUTF();
				if (!account.password.equals(old)) {
					message("Mật khẩu cũ không đúng");
					return;
				}
				// changed at once; the SMS the client is then asked to send confirms it
				account.password = fresh;
				send(S_PASSWORD_SMS, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeUTF("CC DMK " + account.name + " " + fresh);
						o.writeUTF(SMS_NUMBER);
					}
				});
				break;
			}
			case C_ACKNOWLEDGE:
				// "Chi tiết" on an event: the client shows it; nothing to answer
				break;
			case C_OPEN_SHOP:
				// page 3: the top-up list ("Nạp Tiền"); SMS options carry a 4-digit number, cards none;
				// page 2: the events ("Sự kiện"), each signed up for by SMS
				int page = d.readInt();
				if (page == 2)
					send(S_EVENTS, new Writer() {
						public void write(DataOutputStream o) throws IOException {
							o.writeShort(1);
							o.writeUTF("Đua cá tuần: cá lớn nhất nhận 100 Xu");
							o.writeUTF("FP DK " + account.name);
							o.writeUTF(SMS_NUMBER);
						}
					});
				if (page == 3)
					send(S_TOPUP_LIST, new Writer() {
						public void write(DataOutputStream o) throws IOException {
							o.writeShort(3);
							o.writeUTF("Nạp 10 Xu qua SMS");
							o.writeUTF("FP NAP " + account.name);
							o.writeUTF(SMS_NUMBER);
							o.writeUTF("Thẻ Viettel");
							o.writeUTF("");
							o.writeUTF("VT");
							o.writeUTF("Thẻ Mobifone");
							o.writeUTF("");
							o.writeUTF("VMS");
						}
					});
				break;
			case C_TOP_UP:
				d.readUTF();
				d.readUTF();
				// no card payment service behind the stand-in: every card is refused
				message("Thẻ không hợp lệ hoặc đã được sử dụng");
				break;
			case C_BREED:
				breed(d.readInt(), d.readInt());
				break;
			case C_CLEAN_POND:
				if (!account.dirty()) {
					message("Bể đang sạch");
					return;
				}
				account.dirty = false;
				account.cleaned = System.currentTimeMillis();
				account.exp += 5;
				send(S_CLEAN, intBody(5));
				break;
			case C_COLLECT_MONEY:
				collect(byId(d.readInt()));
				break;
			case C_EXCHANGE_XU: {
				int xu = d.readInt();
				if (xu <= 0 || xu > account.xu) {
					message("Không đủ Xu");
					return;
				}
				account.xu -= xu;
				account.gold += 100 * xu;
				send(S_EXCHANGED, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeInt(xu);
						o.writeInt(100 * xu);
					}
				});
				break;
			}
			case C_EXPAND_POND:
				expand(1);
				break;
			case C_RENEW_DECOR: {
				final int cell = d.readInt();
				final int cur = d.readByte();
				final int toy = cell >= 0 && cell < DECOR_CELLS ? account.decor[cell] : -1;
				final int cost = toy < 0 ? -1 : price(3, toy, cur) * 2 / 3;
				if (cost <= 0 || (cur == 0 ? account.gold : account.xu) < cost) {
					message("Không gia hạn được");
					return;
				}
				if (cur == 0)
					account.gold -= cost;
				else
					account.xu -= cost;
				account.decorSince[cell] = System.currentTimeMillis();
				send(S_RENEW, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeShort(cell);
						o.writeShort(cur);
						o.writeInt(cost);
					}
				});
				break;
			}
			case C_USE_BAIT: {
				Account owner = byId(d.readInt());
				int bait = d.readInt();
				if (owner == null || owner == account || account.count(5, bait) <= 0) {
					message("Không có mồi");
					return;
				}
				account.add(5, bait, -1);
				castBait(owner, bait);
				break;
			}
			case C_CLAIM_PRIZE:
				claimPrize();
				break;
			case C_ATTACH_GEM: {
				final int slot = d.readInt();
				final int gem = d.readInt();
				Fish f = slot >= 0 && slot < account.slots.length ? account.slots[slot] : null;
				if (f == null || f.gem != 0 || account.count(6, gem) <= 0) {
					message("Không hợp ngọc được");
					return;
				}
				account.add(6, gem, -1);
				f.gem = gem;
				send(S_TREAT, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeShort(slot);
						o.writeByte(gem);
					}
				});
				break;
			}
			case C_SET_READY:
				d.readByte();
				d.readByte();
				setReady(d.readBoolean());
				break;
			case C_START_GAME:
				startGame();
				break;
			case C_TABLE_CHAT: {
				d.readByte();
				d.readByte();
				final String text = d.readUTF();
				if (table != null)
					toTable(S_TABLE_CHAT, new Writer() {
						public void write(DataOutputStream o) throws IOException {
							o.writeByte(table.room);
							o.writeByte(table.no);
							o.writeInt(account.id);
							o.writeUTF(text);
						}
					}, this);
				break;
			}
			case C_NOTIFY_ROOM:
				d.readInt();
				break;
			case C_PLAY_CARDS: {
				d.readByte();
				d.readByte();
				List<Integer> cards = new ArrayList<Integer>();
				for (int n = d.readByte(); n > 0; n--)
					cards.add(Integer.valueOf(d.readByte()));
				playCards(cards);
				break;
			}
			case C_PLACE_BET:
				d.readByte();
				d.readByte();
				placeBet(d.readByte());
				break;
			case C_ACCEPT_QUEST:
				acceptQuest(d.readByte());
				break;
			case C_OPEN_MENU:
				openMenu(d.readInt());
				break;
			case C_QUEST_HELP:
				questHelp();
				break;
			case C_SET_MODE:
				// mode 0: back to the pond, away from any table
				if (d.readInt() == 0)
					leaveTable();
				break;
			default:
				message("Chức năng này chưa có trên máy chủ thử");
				break;
			}
		}

		// ------------------------------------------------------------ account
		void login(String name, String password, String version) {
			Account a = accounts.get(name);
			if (a == null || !a.password.equals(password)) {
				message("Sai tên tài khoản hoặc mật khẩu");
				return;
			}
			if (!a.activated) {
				message("Tài khoản chưa được kích hoạt, vui lòng gửi tin nhắn đăng ký");
				return;
			}
			if (a.session != null && a.session != this)
				a.session.message("Tài khoản của bạn đã đăng nhập ở nơi khác");
			account = a;
			a.session = this;
			send(S_LOGIN_OK, player(a));
			// friend requests made while the player was away
			for (Integer id : a.requests)
				send(S_FRIEND_REQUEST, player(byId(id.intValue())));
			send(S_IMAGE_LIST, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(IMAGE_COUNT);
					for (int i = 0; i < IMAGE_COUNT; i++) {
						o.writeShort(i);
						o.writeShort(1);
					}
				}
			});
		}

		void register(String name, String password) {
			if (name.length() < 3 || password.length() < 4) {
				message("Tài khoản ít nhất 3 ký tự, mật khẩu ít nhất 4 ký tự");
				return;
			}
			if (accounts.containsKey(name)) {
				message("Tài khoản đã tồn tại");
				return;
			}
			newAccount(name, password);
			send(S_REGISTER_SMS, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeUTF("CC DK");
					o.writeUTF(SMS_NUMBER);
				}
			});
		}

		void requestPassword(String name) {
			if (!accounts.containsKey(name)) {
				message("Tài khoản không tồn tại");
				return;
			}
			send(S_RESET_SMS, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeUTF("CC MK");
					o.writeUTF(SMS_NUMBER);
				}
			});
		}

		void requestItem(int what, final int index) {
			if (what == 0) {
				if (index < 0 || index >= IMAGE_COUNT)
					return;
				send(S_IMAGE, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeShort(index);
						o.writeShort(1);
						o.writeInt(blankPng.length);
						o.write(blankPng);
					}
				});
			} else if (index >= 0 && index < 8) {
				send(S_ITEM_TABLE, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.write(tableData[index]);
					}
				});
			}
		}

		void sendInventory() {
			final Map<String, Integer> items = account.items;
			send(S_INVENTORY, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(items.size());
					for (Map.Entry<String, Integer> e : items.entrySet()) {
						String[] k = e.getKey().split(":");
						o.writeByte(Integer.parseInt(k[0]));
						o.writeInt(Integer.parseInt(k[1]));
						o.writeShort(e.getValue().intValue());
					}
				}
			});
		}

		void sendPond(final Account owner) {
			send(S_POND, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					long now = System.currentTimeMillis();
					o.writeInt(owner.id);
					o.writeShort(owner.dirty() ? 2 : 0);
					o.writeLong((now - owner.created) / 1000);
					o.writeByte(owner.slots.length);
					for (Fish f : owner.slots) {
						o.writeShort(f == null ? -1 : f.id);
						o.writeShort(f == null ? 0 : f.itemType);
						o.writeShort(f == null ? 0 : (int) Math.min(Short.MAX_VALUE, (now - f.since) / 60000));
						o.writeByte(f != null && sick(owner, f) ? 1 : 0);
						o.writeShort(f == null ? 0 : f.growth);
					}
					o.writeByte(owner.decor.length);
					for (int i = 0; i < owner.decor.length; i++) {
						o.writeShort(owner.decor[i]);
						o.writeShort((int) ((now - owner.decorSince[i]) / 86400000L));
					}
					o.writeByte(owner.plants.size());
					for (Integer p : owner.plants)
						o.writeShort(p.intValue());
				}
			});
		}

		// ------------------------------------------------------------ pond
		void useItem(final int id, final short itemType) {
			if (account.count(itemType, id) <= 0) {
				message("Bạn không có cá này trong kho");
				return;
			}
			int slot = -1;
			for (int i = 0; i < account.slots.length && slot < 0; i++)
				if (account.slots[i] == null)
					slot = i;
			if (slot < 0) {
				message("Ao đã đầy, hãy mở rộng ao");
				return;
			}
			account.add(itemType, id, -1);
			account.slots[slot] = newFish(id, itemType, 0);
			final int s = slot;
			send(S_SET_SLOT, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(s);
					o.writeShort(id);
					o.writeShort(itemType);
					o.writeShort(0);
				}
			});
		}

		void placeToy(final int toyId) {
			if (account.count(3, toyId) <= 0) {
				message("Bạn không có đồ trang trí này");
				return;
			}
			int cell = -1;
			for (int i = 0; i < DECOR_CELLS && cell < 0; i++)
				if (account.decor[i] < 0)
					cell = i;
			if (cell < 0) {
				message("Không còn chỗ trang trí");
				return;
			}
			account.add(3, toyId, -1);
			account.decor[cell] = toyId;
			account.decorSince[cell] = System.currentTimeMillis();
			final int c = cell;
			send(S_SET_DECOR, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(c);
					o.writeShort(toyId);
					o.writeShort(c);
				}
			});
		}

		void removeDecor(final int cell) {
			if (cell < 0 || cell >= DECOR_CELLS || account.decor[cell] < 0)
				return;
			account.add(3, account.decor[cell], 1);
			account.decor[cell] = -1;
			send(S_SET_DECOR, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(cell);
					o.writeShort(-1);
					o.writeShort(cell);
				}
			});
			send(S_REMOVE_DECOR, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(cell);
				}
			});
		}

		void buy(final int type, final int id, final short quantity, final int currency) {
			if (type == 4 && id == 5) {
				expand(0);
				return;
			}
			int each = price(type, id, currency);
			if (each < 0 || quantity <= 0 || quantity > 99) {
				message("Vật phẩm này không bán bằng " + (currency == 0 ? "Gold" : "Xu"));
				return;
			}
			if (type == 0 && account.level() < (Integer) FISH[id][1]) {
				message("Bạn chưa đủ cấp độ");
				return;
			}
			final int cost = each * quantity;
			if ((currency == 0 ? account.gold : account.xu) < cost) {
				message("Không đủ tiền");
				return;
			}
			if (currency == 0)
				account.gold -= cost;
			else
				account.xu -= cost;
			account.add(type, id, quantity);
			send(S_REWARD_ITEM, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(type);
					o.writeShort(id);
					o.writeShort(quantity);
					o.writeByte(currency);
					o.writeInt(cost);
				}
			});
		}

		/**
		 * A fish falls sick once it has lived half an hour, since it was last well, in a tank left
		 * dirty (an hour after its cleaning); it stays sick until cured.
		 */
		boolean sick(Account owner, Fish f) {
			if (System.currentTimeMillis() - Math.max(owner.cleaned + 3600000L, f.well) >= 1800000L)
				f.sick = true;
			return f.sick;
		}

		/** The client's Fish2.age: minutes left of the fish's growing time, 0 once it is over. */
		int age(Fish f) {
			return Math.max(0, (Integer) FISH[f.id][4] - (int) ((System.currentTimeMillis() - f.since) / 60000));
		}

		/** Past the first half of its growing time (Fish2: age < maxAge / 2). */
		boolean late(Fish f) {
			return age(f) < (Integer) FISH[f.id][4] / 2;
		}

		/** Fish2.isReady: no food yet, or not a whole number of maxGrowth (late, not maxGrowth itself). */
		boolean hungry(Fish f) {
			final int max = (Integer) FISH[f.id][5];
			return f.growth == 0 || f.growth % max != 0 || f.growth == max && late(f);
		}

		/** Fish2.canSell: matured (state -51, fed to its maxGrowth late in its time), no time left. */
		boolean grown(Fish f) {
			return f != null && age(f) <= 0 && f.growth >= (Integer) FISH[f.id][5];
		}

		void sellFish(final int slot) {
			final Fish f = slot >= 0 && slot < account.slots.length ? account.slots[slot] : null;
			if (!grown(f)) {
				message("Cá chưa bán được");
				return;
			}
			account.slots[slot] = null;
			final int gold = (Integer) FISH[f.id][6];
			account.gold += gold;
			account.exp += 10;
			send(S_HARVEST, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(slot);
					o.writeInt(gold);
					o.writeInt(10);
				}
			});
		}

		void sellAll(final int mode) {
			int n = 0, gold = 0;
			for (Fish f : account.slots)
				if (grown(f)) {
					n++;
					gold += (Integer) FISH[f.id][6];
				}
			if (n == 0) {
				message("Không có cá bán");
				return;
			}
			final int xu = n, g = gold, exp = 10 * n;
			if (mode == 1) {
				if (account.xu < xu) {
					message("Không đủ Xu");
					return;
				}
				account.xu -= xu;
				account.gold += gold;
				account.exp += exp;
				for (int i = 0; i < account.slots.length; i++)
					if (grown(account.slots[i]))
						account.slots[i] = null;
			}
			send(S_SELL_ALL, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(mode);
					o.writeInt(xu);
					o.writeInt(g);
					o.writeInt(exp);
				}
			});
		}

		void feed(int ownerId, final int slot, final int foodId) {
			Account owner = byId(ownerId);
			final Fish f = owner == null || slot < 0 || slot >= owner.slots.length ? null : owner.slots[slot];
			if (f == null || account.count(5, foodId) <= 0) {
				message("Không có thức ăn");
				return;
			}
			account.add(5, foodId, -1);
			account.fed++;
			final int food = foodId == 2 ? 2 : 1;
			f.growth += food;
			if (++owner.feeds % 5 == 0)
				owner.dirty = true;
			final int exp = owner == account ? 1 : 2;
			account.exp += exp;
			send(S_FEED, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(slot);
					o.writeInt(food);
					o.writeShort(foodId);
					o.writeShort(foodId);
					o.writeByte(exp);
				}
			});
		}

		void healFish(final int slot) {
			Fish f = slot >= 0 && slot < account.slots.length ? account.slots[slot] : null;
			if (f == null || account.count(4, 7) <= 0) {
				message("Bạn chưa có thuốc");
				return;
			}
			account.add(4, 7, -1);
			f.sick = false;
			f.well = System.currentTimeMillis();
			send(S_HEAL, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(slot);
				}
			});
		}

		void cureAll(final int mode) {
			int n = 0;
			for (Fish f : account.slots)
				if (f != null && f.sick)
					n++;
			if (n == 0) {
				message("Không có cá bệnh");
				return;
			}
			final int pills = n, xu = n;
			if (mode == 1) {
				if (account.count(4, 7) < pills || account.xu < xu) {
					message("Không đủ thuốc hoặc Xu");
					return;
				}
				account.add(4, 7, -pills);
				account.xu -= xu;
				for (Fish f : account.slots)
					if (f != null && f.sick) {
						f.sick = false;
						f.well = System.currentTimeMillis();
					}
			}
			send(S_CURE_ALL, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(mode);
					o.writeInt(xu);
					o.writeInt(pills);
				}
			});
		}

		/**
		 * A gem goes to a growing fish (state -52) that is fed, healthy and has none yet (the
		 * client's rule): a fed fish late in its time has matured (-51).
		 */
		boolean takesGem(Fish f) {
			return f != null && f.gem == 0 && !f.sick && !hungry(f) && !late(f);
		}

		void mergeGems(final int mode) {
			int n = 0;
			for (Fish f : account.slots)
				if (takesGem(f))
					n++;
			int have = 0;
			for (int g = 1; g <= GEMS.length; g++)
				have += account.count(6, g);
			if (n == 0) {
				message("Không có cá cần hợp ngọc");
				return;
			}
			final int gems = n, xu = 2 * n;
			if (mode == 1) {
				if (have < gems || account.xu < xu) {
					message("Không đủ ngọc hoặc Xu");
					return;
				}
				account.xu -= xu;
				for (Fish f : account.slots)
					for (int g = 1; takesGem(f) && g <= GEMS.length; g++)
						if (account.count(6, g) > 0) {
							account.add(6, g, -1);
							f.gem = g;
						}
			}
			send(S_MERGE_GEMS, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(mode);
					o.writeInt(xu);
					o.writeInt(gems);
				}
			});
		}

		/** Licence for three more slots: mode 0 quotes its price, mode 1 buys it. */
		void expand(final int mode) {
			final int level = account.slots.length / 3 - 1;
			if (account.slots.length + 3 > MAX_SLOTS) {
				message("Ao đã mở rộng tối đa");
				return;
			}
			final int gold = 2000 * level, xu = 20 * level;
			if (mode == 1) {
				if (account.gold < gold || account.xu < xu) {
					message("Không đủ tiền");
					return;
				}
				account.gold -= gold;
				account.xu -= xu;
				account.slots = java.util.Arrays.copyOf(account.slots, account.slots.length + 3);
			}
			send(S_EXPAND, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(mode);
					o.writeInt(gold);
					o.writeInt(xu);
				}
			});
		}

		/** The coins a pond made since they were last collected: 1 Gold a minute for each fish. */
		void collect(Account owner) {
			if (owner == null)
				return;
			long now = System.currentTimeMillis();
			int coins = (int) Math.min(500, (now - owner.collected) / 60000 * owner.fishCount());
			if (owner != account)
				coins /= 10;
			if (coins <= 0) {
				message("Chưa có tiền để lượm");
				return;
			}
			if (owner == account)
				owner.collected = now;
			account.gold += coins;
			send(S_EARN_GOLD, intBody(coins));
		}

		void breed(final int female, final int male) {
			final Fish a = female >= 0 && female < account.slots.length ? account.slots[female] : null;
			final Fish b = male >= 0 && male < account.slots.length ? account.slots[male] : null;
			if (a == null || b == null || a == b || !grown(a) || !grown(b) || account.count(4, 6) <= 0) {
				message("Không lai được hai cá này");
				return;
			}
			account.add(4, 6, -1);
			// a pair of one kind always breeds true; a cross of two kinds takes one time in two
			final boolean ok = a.id == b.id || random.nextBoolean();
			final int child = random.nextBoolean() ? a.id : b.id;
			if (ok)
				account.add(0, child, 1);
			send(S_BREED, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(female);
					o.writeShort(male);
					o.writeShort(child);
					o.writeByte(0);
					o.writeByte(ok ? 1 : 0);
				}
			});
		}

		/**
		 * A random fish of the pond takes the bait. The client marks the first fish of that kind
		 * (markFishArea), so that one is the fish reeled in; no food pellet drops (count 0).
		 */
		void castBait(Account owner, final int bait) {
			List<Integer> kinds = new ArrayList<Integer>();
			for (Fish f : owner.slots)
				if (f != null)
					kinds.add(Integer.valueOf(f.id));
			baitOwner = kinds.isEmpty() ? null : owner;
			if (baitOwner == null)
				return;
			final int kind = kinds.get(random.nextInt(kinds.size())).intValue();
			for (baitSlot = 0; owner.slots[baitSlot] == null || owner.slots[baitSlot].id != kind; baitSlot++)
				;
			send(S_BAIT_TAKEN, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(0);
					o.writeShort(kind);
					o.writeShort(bait);
				}
			});
		}

		/** Reels in the fish that took the bait cast into baitOwner's pond. */
		void claimPrize() {
			Account owner = baitOwner;
			baitOwner = null;
			final int slot = baitSlot;
			final Fish f = owner == null ? null : owner.slots[slot];
			if (f == null) {
				message("Cá đã thoát mất");
				return;
			}
			owner.slots[slot] = null;
			account.add(8, f.id, 1);
			send(S_CLEAR_SLOT, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(slot);
				}
			});
			send(S_ITEM_MESSAGE, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeUTF("Bạn câu được " + FISH[f.id][0]);
					o.writeByte(8);
					o.writeShort(1);
					o.writeInt(f.id);
				}
			});
		}

		void chat(Account to, final String text) {
			final int fromId = account.id;
			final String from = account.name;
			to.session.send(S_ADMIN_MESSAGE, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeInt(fromId);
					o.writeUTF(from);
					o.writeUTF(text);
				}
			});
		}

		void sendRooms() {
			send(S_ROOMS, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(game);
					o.writeByte(STAKES.length);
					for (int r = 0; r < STAKES.length; r++) {
						int seated = 0, seats = 0;
						for (int no = 1; no <= TABLES_PER_ROOM; no++) {
							Table t = tables.get(game + ":" + r + ":" + no);
							seats += t.seats.length;
							seated += t.seats.length - free(t);
						}
						o.writeByte(r);
						o.writeUTF("Phòng " + (r + 1));
						o.writeByte(seated);
						o.writeByte(seats);
						o.writeInt(STAKES[r]);
					}
				}
			});
		}

		void sendTables() {
			if (room < 0)
				return;
			send(S_TABLES, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(room);
					o.writeByte(TABLES_PER_ROOM);
					for (int no = 1; no <= TABLES_PER_ROOM; no++) {
						o.writeByte(no);
						o.writeBoolean(tables.get(game + ":" + room + ":" + no).password.length() > 0);
					}
				}
			});
		}

		// ------------------------------------------------------------ friends
		void addFriend(int id) {
			Account other = byId(id);
			if (other == null || other == account) {
				message("Không tìm thấy người chơi");
				return;
			}
			if (account.friends.contains(Integer.valueOf(id))) {
				message(other.name + " đã là bạn của bạn");
				return;
			}
			if (!other.requests.contains(Integer.valueOf(account.id)))
				other.requests.add(Integer.valueOf(account.id));
			if (other.session != null)
				other.session.send(S_FRIEND_REQUEST, player(account));
			message("Đã gửi lời mời kết bạn tới " + other.name);
		}

		void friendReply(int id, final boolean accepted) {
			Account other = byId(id);
			if (other == null || !account.requests.remove(Integer.valueOf(id)))
				return;
			if (accepted) {
				account.friends.add(Integer.valueOf(id));
				other.friends.add(Integer.valueOf(account.id));
			}
			if (other.session != null) {
				final Writer me = player(account);
				other.session.send(S_FRIEND_ANSWER, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						me.write(o);
						o.writeBoolean(accepted);
					}
				});
			}
		}

		void search(int by, String name, int min, int max) {
			List<Account> found = new ArrayList<Account>();
			for (Account a : accounts.values()) {
				if (a == account || !a.activated)
					continue;
				// by 0 the name holds the text, 1 the level is the one asked, 2 the Gold is at least the one asked
				if (by == 0 ? a.name.toLowerCase().indexOf(name.toLowerCase()) >= 0 : by == 1 ? a.level() == min : a.gold >= max)
					found.add(a);
			}
			send(S_SEARCH_RESULTS, players(found));
		}

		// ------------------------------------------------------------ quests and diary
		/** The quest of the day the player is on, or -1 when all are done (a new day starts over). */
		int questNo() {
			long day = System.currentTimeMillis() / 86400000L;
			if (account.questDay != day) {
				account.questDay = day;
				account.questsDone = 0;
				account.questTaken = false;
			}
			return account.questsDone < QUESTS.length ? account.questsDone : -1;
		}

		void note(String text) {
			account.diary.add(0, text);
		}

		/** Tasks (name, done, needed), then the reward items (type, id, count, name). */
		void writeTasks(DataOutputStream o, int q) throws IOException {
			int done = account.questTaken ? Math.min(account.fed - account.fedAtAccept, QUESTS[q][0]) : 0;
			o.writeShort(1);
			o.writeUTF("Cho cá ăn " + QUESTS[q][0] + " lần");
			o.writeShort(done);
			o.writeShort(QUESTS[q][0]);
		}

		void writeRewards(DataOutputStream o, int q) throws IOException {
			o.writeShort(1);
			o.writeByte(5);
			o.writeShort(QUESTS[q][7]);
			o.writeShort(QUESTS[q][8]);
			o.writeUTF((String) FOOD[QUESTS[q][7] - 1][0]);
		}

		void openMenu(int page) {
			final int q = questNo();
			if (page == 2) {
				final List<String> lines = new ArrayList<String>(account.diary);
				send(S_LOG, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeShort(lines.size());
						for (String line : lines)
							o.writeUTF(line);
					}
				});
			} else if (page == 1 && q >= 0 && account.questTaken) {
				send(S_QUEST_VIEW, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeShort(q + 1);
						writeTasks(o, q);
						o.writeShort(QUESTS[q][1]);
						o.writeShort(QUESTS[q][2]);
						o.writeShort(QUESTS[q][3]);
						writeRewards(o, q);
					}
				});
			} else
				send(S_DAILY_QUEST, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeByte(q < 0 ? -1 : q + 1);
						int[] d = QUESTS[Math.max(q, 0)];
						for (int i = 1; i <= 5; i++)
							o.writeInt(d[i]);
						writeRewards(o, Math.max(q, 0));
						o.writeBoolean(account.questTaken);
						writeTasks(o, Math.max(q, 0));
						o.writeInt(d[6]);
					}
				});
		}

		/** currency -1: a free quest; 0 pays its Gold fee, 1 its Xu fee. */
		void acceptQuest(final int currency) {
			final int q = questNo();
			if (q < 0 || account.questTaken) {
				message(q < 0 ? "Bạn đã hoàn thành hết nhiệm vụ trong ngày!" : "Bạn đang làm nhiệm vụ này");
				return;
			}
			final int cost = currency < 0 ? 0 : QUESTS[q][4 + currency];
			if (currency < 0 && (QUESTS[q][4] > 0 || QUESTS[q][5] > 0) || currency >= 0 && cost == 0
					|| (currency == 1 ? account.xu : account.gold) < cost) {
				message("Không đủ tiền");
				return;
			}
			if (currency == 1)
				account.xu -= cost;
			else
				account.gold -= cost;
			account.questTaken = true;
			account.fedAtAccept = account.fed;
			note("Nhận nhiệm vụ " + (q + 1));
			send(S_QUEST_ACCEPTED, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeInt(currency);
					o.writeInt(cost);
				}
			});
		}

		/** "Cứu trợ": the system finishes the quest taken for its help price in Xu. */
		void questHelp() {
			int q = questNo();
			if (q < 0 || !account.questTaken || account.xu < QUESTS[q][6]) {
				message(q >= 0 && account.questTaken ? "Không đủ tiền" : "Bạn chưa nhận nhiệm vụ");
				return;
			}
			account.xu -= QUESTS[q][6];
			finishQuest(q, QUESTS[q][6]);
		}

		void questProgress() {
			int q = questNo();
			if (q >= 0 && account.questTaken && account.fed - account.fedAtAccept >= QUESTS[q][0])
				finishQuest(q, 0);
		}

		/** Pays the rewards; the client shows them and then the new level, if one was reached. */
		void finishQuest(final int q, final int xuCost) {
			final int[] d = QUESTS[q];
			int level = account.level();
			account.gold += d[1];
			account.xu += d[2];
			account.exp += d[3];
			account.add(5, d[7], d[8]);
			account.questTaken = false;
			account.questsDone++;
			note("Hoàn thành nhiệm vụ " + (q + 1));
			if (account.level() > level)
				note("Lên cấp " + account.level());
			send(S_QUEST_DONE, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(q + 1);
					o.writeShort(d[1]);
					o.writeShort(d[2]);
					o.writeShort(0);
					o.writeShort(xuCost);
					o.writeShort(d[3]);
					writeRewards(o, q);
				}
			});
		}

		void ranking(final int mode) {
			List<Account> all = new ArrayList<Account>();
			for (Account a : accounts.values())
				if (a.activated)
					all.add(a);
			Collections.sort(all, new Comparator<Account>() {
				public int compare(Account x, Account y) {
					return score(y) - score(x);
				}

				int score(Account a) {
					return mode == 0 ? a.exp : mode == 1 ? a.gold : mode == 2 ? a.xu : a.fishCount();
				}
			});
			final List<Account> top = all.subList(0, Math.min(10, all.size()));
			final Writer list = players(top);
			send(S_RANKING, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(mode);
					list.write(o);
					// the value each row shows: level, Gold, Xu or fish count
					for (Account a : top)
						o.writeInt(mode == 0 ? a.level() : mode == 1 ? a.gold : mode == 2 ? a.xu : a.fishCount());
				}
			});
		}

		void giveItem(String to, final int type, final int id, final int quantity) {
			final Account other = accounts.get(to);
			if (other == null || other == account) {
				message("Không tìm thấy người nhận");
				return;
			}
			if (quantity < 1 || account.count(type, id) < quantity || account.xu < 5) {
				send(S_GIFT_RESULT, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeShort(0);
					}
				});
				message("Không đủ vật phẩm hoặc Xu");
				return;
			}
			account.add(type, id, -quantity);
			other.add(type, id, quantity);
			account.xu -= 5;
			send(S_GIFT_RESULT, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeShort(1);
				}
			});
			if (other.session != null) {
				final String from = account.name;
				final int fromId = account.id;
				other.session.send(S_ADMIN_MESSAGE, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeInt(fromId);
						o.writeUTF(from);
						o.writeUTF(from + " tặng bạn " + quantity + " vật phẩm");
					}
				});
			}
		}

		// ------------------------------------------------------------ tables
		void toTable(int type, Writer body, Session except) {
			for (int seat : table.seats) {
				Account a = seat < 0 ? null : byId(seat);
				if (a != null && a.session != null && a.session != except)
					a.session.send(type, body);
			}
		}

		void joinTable(int room, int no, String password) {
			final Table t = tables.get(game + ":" + room + ":" + no);
			if (t == null) {
				message("Bàn không tồn tại");
				return;
			}
			if (!t.password.equals(password)) {
				message("Sai mật khẩu");
				return;
			}
			if (account.gold < t.bet) {
				message("Bạn không đủ tiền cược để chơi game này ");
				return;
			}
			int seat = -1;
			for (int i = 0; i < t.seats.length && seat < 0; i++)
				if (t.seats[i] < 0)
					seat = i;
			if (seat < 0 || t.playing) {
				message("Bàn đã đầy");
				return;
			}
			leaveTable();
			table = t;
			t.seats[seat] = account.id;
			t.ready[seat] = false;
			if (t.host < 0)
				t.host = account.id;
			final Writer me = player(account);
			final int s = seat;
			toTable(S_TABLE_SEAT, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					me.write(o);
					o.writeByte(s);
				}
			}, this);
			sendTableInit(t);
		}

		void sendTableInit(final Table t) {
			send(S_TABLE_INIT, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					o.writeInt(t.host);
					o.writeInt(t.bet);
					Account host = byId(t.host);
					o.writeUTF(host == null ? "" : host.name);
					o.writeUTF("Bàn " + t.no);
					int n = 0;
					for (int id : t.seats)
						if (id >= 0)
							n++;
					o.writeByte(n);
					for (int id : t.seats)
						if (id >= 0)
							player(byId(id)).write(o);
				}
			});
		}

		void leaveTable() {
			final Table t = table;
			if (t == null || account == null)
				return;
			if (t.playing && t.game == 3)
				leaveGame(t, account.id);
			table = null;
			final boolean wasHost = t.host == account.id;
			for (int i = 0; i < t.seats.length; i++)
				if (t.seats[i] == account.id) {
					t.seats[i] = -1;
					t.ready[i] = false;
				}
			if (t.host == account.id) {
				t.host = -1;
				for (int id : t.seats)
					if (id >= 0 && t.host < 0)
						t.host = id;
			}
			// no host left: the table is empty, its round ends and it opens to all again
			if (t.host < 0) {
				t.password = "";
				t.playing = false;
				t.bets.clear();
				t.clock = 0;
			}
			final int id = account.id;
			Table keep = table;
			table = t;
			toTable(S_TABLE_LEAVE, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					o.writeInt(id);
				}
			}, this);
			table = keep;
			// the players left learn the new host from the table sent again (not during a game)
			for (int seat : t.seats)
				if (wasHost && !t.playing && seat >= 0 && byId(seat).session != null)
					byId(seat).session.sendTableInit(t);
		}

		void setReady(final boolean ready) {
			if (table == null)
				return;
			for (int i = 0; i < table.seats.length; i++)
				if (table.seats[i] == account.id)
					table.ready[i] = ready;
			final int id = account.id;
			toTable(S_TABLE_READY, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(table.room);
					o.writeByte(table.no);
					o.writeInt(id);
					o.writeBoolean(ready);
				}
			}, null);
		}

		/**
		 * Tiến lên, one turn: no cards is a pass (not when opening a round); else cards of one rank
		 * (1 to 4) from the hand, as many as the cards to beat and with a higher top card.
		 */
		void playCards(final List<Integer> cards) {
			final Table t = table;
			if (t == null || !t.playing || t.game != 3 || t.turn != account.id) {
				message("Chưa đến lượt bạn");
				return;
			}
			final int me = account.id;
			final List<Integer> hand = t.hands.get(Integer.valueOf(me));
			if (cards.isEmpty()) {
				if (t.last == null) {
					message("Bạn phải đánh bài");
					return;
				}
				t.passed.add(Integer.valueOf(me));
				passTurn(t, me);
				return;
			}
			boolean valid = hand.containsAll(cards) && new HashSet<Integer>(cards).size() == cards.size();
			for (Integer c : cards)
				valid &= c.intValue() / 4 == cards.get(0).intValue() / 4;
			if (!valid || t.last != null
					&& (cards.size() != t.last.size() || Collections.max(cards) < Collections.max(t.last))) {
				message("Bài đánh không hợp lệ");
				return;
			}
			hand.removeAll(cards);
			t.last = cards;
			t.lastPlayer = me;
			final int next = hand.isEmpty() ? me : nextTurn(t, me);
			if (next == me) {
				t.last = null;
				t.passed.clear();
			}
			t.turn = next;
			toTable(F_PLAYED, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					o.writeInt(me);
					o.writeByte(cards.size());
					for (Integer c : cards)
						o.writeByte(c.intValue());
					o.writeInt(next);
					o.writeByte(hand.size());
				}
			}, null);
			if (hand.isEmpty())
				gameOver(t, me);
		}

		/**
		 * Tiến lên: a player leaves mid-game, still seated. With one player left that one wins (the
		 * leaver pays as a loser); else the leaver's cards are out and its turn passes on.
		 */
		void leaveGame(final Table t, final int id) {
			t.hands.remove(Integer.valueOf(id));
			t.passed.remove(Integer.valueOf(id));
			if (t.hands.size() < 2) {
				gameOver(t, t.hands.isEmpty() ? id : t.hands.keySet().iterator().next().intValue());
				return;
			}
			if (t.lastPlayer == id) {
				t.last = null;
				t.passed.clear();
			}
			if (t.turn != id)
				return;
			passTurn(t, id);
		}

		/** The turn goes on from 'from'; a new round starts when it comes back to the last player. */
		void passTurn(final Table t, final int from) {
			final int next = nextTurn(t, from);
			final boolean round = t.last == null || next == t.lastPlayer;
			if (round) {
				t.last = null;
				t.passed.clear();
			}
			t.turn = next;
			toTable(F_PASS, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					o.writeInt(from);
					o.writeInt(next);
					o.writeBoolean(round);
				}
			}, null);
		}

		/** The next seat after 'from' still in the round (cards left, not passed); else the last player. */
		int nextTurn(Table t, int from) {
			int at = 0;
			for (int i = 0; i < t.seats.length; i++)
				if (t.seats[i] == from)
					at = i;
			for (int k = 1; k < t.seats.length; k++) {
				int id = t.seats[(at + k) % t.seats.length];
				List<Integer> hand = id < 0 ? null : t.hands.get(Integer.valueOf(id));
				if (hand != null && !hand.isEmpty() && !t.passed.contains(Integer.valueOf(id)))
					return id;
			}
			return t.lastPlayer;
		}

		/** The winner takes the bet from every other player; the table goes back to waiting. */
		void gameOver(final Table t, final int winner) {
			int won = 0;
			for (int i = 0; i < t.seats.length; i++) {
				final Account a = t.seats[i] < 0 ? null : byId(t.seats[i]);
				if (a == null || a.id == winner)
					continue;
				final int lost = Math.min(t.bet, a.gold);
				a.gold -= lost;
				won += lost;
				toTable(F_RESULT, resultBody(t, a.id, 2, -lost), null);
				t.ready[i] = false;
			}
			byId(winner).gold += won;
			toTable(F_RESULT, resultBody(t, winner, 1, won), null);
			t.playing = false;
			t.hands.clear();
			toTable(F_GAME_OVER, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
				}
			}, null);
		}

		/**
		 * Bầu cua: one chip of the table's bet on a face while the round is open, when the player's
		 * money covers all its chips; the dice roll once every seated player has bet.
		 */
		void placeBet(final int face) {
			final Table t = table;
			if (t == null || !t.playing || t.game != 2 || face < 0 || face > 5) {
				message("Chưa đến lúc đặt cược");
				return;
			}
			int[] mine = t.bets.get(Integer.valueOf(account.id));
			if (mine == null)
				mine = new int[6];
			int chips = 0;
			for (int n : mine)
				chips += n;
			if ((chips + 1) * t.bet > account.gold || mine[face] == 255) {
				message("Bạn không đủ tiền đặt cược");
				return;
			}
			mine[face]++;
			t.bets.put(Integer.valueOf(account.id), mine);
			final int id = account.id;
			toTable(F_BAUCUA_BET, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					o.writeInt(id);
					o.writeBoolean(false);
					o.writeByte(face);
					o.writeByte(1);
				}
			}, null);
			for (int seat : t.seats)
				if (seat >= 0 && !t.bets.containsKey(Integer.valueOf(seat)))
					return;
			roll(t);
		}

		/**
		 * Bầu cua: three dice; a face that comes up k times pays its chips k times the bet, a face
		 * that does not loses them. The table goes back to waiting for the next round.
		 */
		void roll(final Table t) {
			final int[] dice = { random.nextInt(6), random.nextInt(6), random.nextInt(6) };
			final StringBuilder title = new StringBuilder();
			for (Map.Entry<Integer, int[]> e : t.bets.entrySet()) {
				int won = 0;
				for (int f = 0; f < 6; f++) {
					int k = (dice[0] == f ? 1 : 0) + (dice[1] == f ? 1 : 0) + (dice[2] == f ? 1 : 0);
					won += e.getValue()[f] * t.bet * (k > 0 ? k : -1);
				}
				Account a = byId(e.getKey().intValue());
				a.gold += won;
				title.append(title.length() > 0 ? ", " : "").append(a.name).append(won >= 0 ? " +" : " ").append(won);
			}
			t.bets.clear();
			t.playing = false;
			t.clock = SHOW_SECONDS;
			for (int i = 0; i < t.seats.length; i++)
				t.ready[i] = false;
			toTable(F_BAUCUA_STATUS, new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					o.writeBoolean(false);
					o.writeByte(dice[0]);
					o.writeByte(dice[1]);
					o.writeByte(dice[2]);
					o.writeUTF(title.toString());
				}
			}, null);
		}

		Writer resultBody(final Table t, final int id, final int place, final int amount) {
			return new Writer() {
				public void write(DataOutputStream o) throws IOException {
					o.writeByte(t.room);
					o.writeByte(t.no);
					o.writeInt(id);
					o.writeByte(place);
					o.writeInt(amount);
					o.writeInt(0);
				}
			};
		}

		void startGame() {
			final Table t = table;
			if (t == null || t.host != account.id) {
				message("Chỉ chủ bàn được bắt đầu");
				return;
			}
			if (t.playing && t.game == 2) {
				roll(t);
				return;
			}
			int n = 0;
			for (int i = 0; i < t.seats.length; i++) {
				if (t.seats[i] >= 0)
					n++;
				if (t.seats[i] >= 0 && t.seats[i] != t.host && !t.ready[i]) {
					message("Còn người chơi chưa sẵn sàng");
					return;
				}
			}
			if (n < 2) {
				message("Cần ít nhất 2 người chơi");
				return;
			}
			if (t.game == 1) {
				// no Caro board here: the start is answered and the table stays open
				message("Máy chủ thử chưa có bàn cờ Caro");
				return;
			}
			t.playing = true;
			if (t.game == 3) {
				// Tiến lên: a shuffled deck, 13 cards to each seat; the holder of the 3 of spades
				// (card 0) starts.
				List<Integer> deck = new ArrayList<Integer>();
				for (int c = 0; c < 52; c++)
					deck.add(Integer.valueOf(c));
				Collections.shuffle(deck, random);
				int first = t.host;
				for (int i = 0, k = 0; i < t.seats.length; i++)
					if (t.seats[i] >= 0) {
						List<Integer> hand = deck.subList(k * 13, k * 13 + 13);
						if (hand.contains(Integer.valueOf(0)))
							first = t.seats[i];
						k++;
					}
				final int starter = first;
				for (int i = 0, k = 0; i < t.seats.length; i++) {
					if (t.seats[i] < 0)
						continue;
					final List<Integer> hand = new ArrayList<Integer>(deck.subList(k * 13, k * 13 + 13));
					Collections.sort(hand);
					k++;
					t.hands.put(Integer.valueOf(t.seats[i]), hand);
					t.turn = starter;
					t.last = null;
					t.passed.clear();
					Account a = byId(t.seats[i]);
					if (a.session != null)
						a.session.send(F_DEAL, new Writer() {
							public void write(DataOutputStream o) throws IOException {
								o.writeByte(t.room);
								o.writeByte(t.no);
								o.writeByte(0);
								for (Integer c : hand)
									o.writeByte(c.intValue());
								o.writeInt(starter);
							}
						});
				}
				for (final Map.Entry<Integer, List<Integer>> e : t.hands.entrySet())
					if (instantWin(e.getValue())) {
						toTable(F_INSTANT_WIN, new Writer() {
							public void write(DataOutputStream o) throws IOException {
								o.writeByte(t.room);
								o.writeByte(t.no);
								o.writeInt(e.getKey().intValue());
								for (Integer c : e.getValue())
									o.writeByte(c.intValue());
							}
						}, null);
						gameOver(t, e.getKey().intValue());
						return;
					}
			} else if (t.game == 2) {
				t.bets.clear();
				toTable(F_BAUCUA_RESET, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeByte(t.room);
						o.writeByte(t.no);
					}
				}, null);
				toTable(F_BAUCUA_STATUS, new Writer() {
					public void write(DataOutputStream o) throws IOException {
						o.writeByte(t.room);
						o.writeByte(t.no);
						o.writeBoolean(true);
					}
				}, null);
				t.clock = BET_SECONDS;
				toTable(F_COUNTDOWN, countdown(t), null);
			}
		}
	}

	interface Writer {
		void write(DataOutputStream o) throws IOException;
	}

	/** A player card as unnamed.Config.readPlayer reads it. */
	static Writer player(final Account a) {
		return new Writer() {
			public void write(DataOutputStream o) throws IOException {
				o.writeInt(a.id);
				o.writeUTF(a.name);
				o.writeInt(a.exp);
				o.writeInt(a.gold);
				o.writeInt(a.xu);
				o.writeShort(a.icon);
				o.writeBoolean(a.session != null);
			}
		};
	}

	static int free(Table t) {
		int n = 0;
		for (int id : t.seats)
			if (id < 0)
				n++;
		return n;
	}

	static Writer intBody(final int value) {
		return new Writer() {
			public void write(DataOutputStream o) throws IOException {
				o.writeInt(value);
			}
		};
	}

	static Writer players(final List<Account> list) {
		return new Writer() {
			public void write(DataOutputStream o) throws IOException {
				o.writeShort(list.size());
				for (Account a : list)
					player(a).write(o);
			}
		};
	}
}
