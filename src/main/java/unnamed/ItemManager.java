package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds and sends every request to the game server, one message type per request. The type
 * numbers of both directions are chosen here once; the stand-in server (stubs/server) mirrors them.
 */
public final class ItemManager {
	// client -> server
	public static final byte C_LOGIN = 1;
	public static final byte C_REGISTER = 2;
	public static final byte C_REQUEST_PASSWORD = 3;
	/** byte 0 = image slot, 1 = item table; int index. */
	public static final byte C_REQUEST_ITEM = 4;
	public static final byte C_IMAGES_READY = 5;
	public static final byte C_REQUEST_GARDEN = 6;
	public static final byte C_REFRESH = 8;
	public static final byte C_USE_ITEM = 9;
	public static final byte C_PLACE_TOY = 10;
	public static final byte C_CHANGE_AVATAR = 11;
	public static final byte C_BUY = 13;
	public static final byte C_JOIN_TABLE = 14;
	public static final byte C_SELL_FISH = 15;
	public static final byte C_RELEASE_FISH = 16;
	public static final byte C_FEED = 17;
	public static final byte C_FISH_ACTION = 20;
	public static final byte C_CLAIM_PRIZE = 22;
	public static final byte C_CURE_ALL = 23;
	public static final byte C_MERGE_GEMS = 24;
	public static final byte C_SELL_ALL = 29;
	public static final byte C_ACCEPT_QUEST = 30;
	public static final byte C_OPEN_MENU = 31;
	public static final byte C_ACKNOWLEDGE = 32;
	public static final byte C_ADD_FRIEND = 33;
	public static final byte C_FRIEND_REPLY = 36;
	public static final byte C_SEARCH_FRIEND = 37;
	public static final byte C_VISIT_FRIEND = 38;
	public static final byte C_GIVE_ITEM = 39;
	public static final byte C_RANKING = 40;
	/** The friend list ("Bạn bè"), answered by S_FRIENDS. */
	public static final byte C_FRIENDS = 41;
	public static final byte C_ROOMS = 42;
	public static final byte C_ENTER_ROOM = 43;
	public static final byte C_SET_READY = 44;
	public static final byte C_START_GAME = 45;
	public static final byte C_INVITE_FRIEND = 46;
	public static final byte C_FIND_TABLE = 47;
	public static final byte C_TABLES = 48;
	public static final byte C_REMOVE_DECOR = 49;
	public static final byte C_SET_MODE = 50;
	public static final byte C_OPEN_SHOP = 51;
	public static final byte C_HEAL_FISH = 53;
	public static final byte C_MOVE_DECOR = 54;
	public static final byte C_OPEN_TARGET = 55;
	public static final byte C_TABLE_CHAT = 56;
	public static final byte C_REQUEST_SEAT = 57;
	public static final byte C_NOTIFY_ROOM = 58;
	public static final byte C_BREED = 7;
	public static final byte C_CHANGE_PASSWORD = 12;
	public static final byte C_SEND_MESSAGE = 18;
	public static final byte C_CLEAN_POND = 19;
	public static final byte C_COLLECT_MONEY = 21;
	public static final byte C_EXCHANGE_XU = 25;
	public static final byte C_EXPAND_POND = 26;
	public static final byte C_RENEW_DECOR = 27;
	public static final byte C_USE_BAIT = 28;
	public static final byte C_ATTACH_GEM = 35;
	/**
	 * The values 100 to 104 are also S_PASSWORD_SMS to S_CLEAN, so a type number is unique only
	 * within one direction.
	 */
	public static final byte C_KICK_PLAYER = 100;
	public static final byte C_LEAVE_TABLE = 101;
	public static final byte C_SET_BET = 102;
	public static final byte C_SET_TABLE_PASSWORD = 103;
	public static final byte C_TOP_UP = 104;

	// server -> client (7, 12, 18, 19, 21, 25-28 and 35 are card-table frames: PacketHandler/2)
	public static final byte S_MESSAGE = 60;
	public static final byte S_LOGIN_OK = 61;
	public static final byte S_REGISTER_SMS = 62;
	public static final byte S_RESET_SMS = 63;
	public static final byte S_IMAGE_LIST = 64;
	public static final byte S_IMAGE = 65;
	public static final byte S_ITEM_TABLES = 66;
	public static final byte S_ITEM_TABLE = 67;
	public static final byte S_INVENTORY = 68;
	public static final byte S_POND = 69;
	public static final byte S_SET_SLOT = 70;
	public static final byte S_SET_DECOR = 71;
	public static final byte S_REMOVE_DECOR = 72;
	public static final byte S_HARVEST = 73;
	public static final byte S_FEED = 74;
	public static final byte S_SELL_ALL = 75;
	public static final byte S_HEAL = 76;
	public static final byte S_CURE_ALL = 77;
	public static final byte S_MERGE_GEMS = 78;
	public static final byte S_REWARD_ITEM = 79;
	public static final byte S_GIFT_RESULT = 80;
	public static final byte S_CURRENCY = 81;
	public static final byte S_FRIENDS = 82;
	public static final byte S_SEARCH_RESULTS = 83;
	public static final byte S_RANKING = 84;
	public static final byte S_FRIEND_REQUEST = 85;
	public static final byte S_FRIEND_ANSWER = 86;
	public static final byte S_ADMIN_MESSAGE = 87;
	public static final byte S_QUEST_ACCEPTED = 89;
	public static final byte S_CLEAR_SLOT = 90;
	public static final byte S_TABLE_INIT = 91;
	public static final byte S_TABLE_SEAT = 92;
	public static final byte S_TABLE_LEAVE = 93;
	public static final byte S_TABLE_READY = 94;
	public static final byte S_TABLE_CHAT = 95;
	public static final byte S_TABLE_BET = 96;
	public static final byte S_ROOMS = 97;
	public static final byte S_TABLES = 98;
	public static final byte S_ITEM_MESSAGE = 99;
	public static final byte S_PASSWORD_SMS = 100;
	public static final byte S_BREED = 101;
	public static final byte S_TREAT = 102;
	public static final byte S_EARN_GOLD = 103;
	public static final byte S_CLEAN = 104;
	public static final byte S_EXPAND = 105;
	public static final byte S_RENEW = 106;
	/** The top-up options (openShop page 3): count, then title, SMS text and number of each. */
	public static final byte S_TOPUP_LIST = (byte) 130;
	/** The events (openShop page 2), in the same layout. */
	public static final byte S_EVENTS = (byte) 131;
	/** Quests and the diary; openMenu pages: 0 the daily quest, 1 the quest taken, 2 the diary. */
	public static final byte C_QUEST_HELP = 120;
	/** Tiến lên: the cards played this turn (none = pass); the server checks them. */
	public static final byte C_PLAY_CARDS = 121;
	/** Bầu cua: one chip of the table's bet on a face (0-5); the server checks money and round. */
	public static final byte C_PLACE_BET = 124;
	/**
	 * 120 and 121 repeat C_QUEST_HELP and C_PLAY_CARDS. (byte) 130 and 131 above are -126 and
	 * -125, so a reader must compare them as bytes.
	 */
	public static final byte S_DAILY_QUEST = 120;
	public static final byte S_QUEST_VIEW = 121;
	public static final byte S_QUEST_DONE = 122;
	public static final byte S_LOG = 123;
	/** The fish of the visited pond that takes the bait cast: markers dropped, its fish id, the bait. */
	public static final byte S_BAIT_TAKEN = 112;
	/** An exchange done: the Xu paid and the Gold got. */
	public static final byte S_EXCHANGED = 113;

	private static ItemManager instance = new ItemManager();
	/** False from login until onImagesReady: requestItem then asks for an image, after it a table. */
	private boolean imagesReady;

	public static ItemManager getInstance() {
		return instance;
	}

	public final void setListener(final MessageHandler listener) {
		SocketClient.getInstance().setListener(listener);
	}

	/**
	 * Every request leaves through SocketClient's onInput.
	 */
	static void send(final Message m) {
		SocketClient.getInstance().onInput(m);
	}

	/**
	 * The payload is one 4-byte big-endian int. A write error is dropped and the message is still
	 * sent, as in every request here.
	 */
	private static void sendInt(final int type, final int value) {
		final Message m = new Message(type);
		try {
			m.getOutputStream().writeInt(value);
		} catch (IOException e) {
		}
		send(m);
	}

	private static void sendEmpty(final int type) {
		send(new Message(type));
	}

	public final void login(final String account, final String password, final String version) {
		// Reset first, so each login fetches images again before any item table.
		this.imagesReady = false;
		final Message m = new Message(C_LOGIN);
		try {
			final DataOutputStream out = m.getOutputStream();
			// Each string is a 2-byte length followed by modified UTF-8. A null string throws
			// NullPointerException, which the catch does not stop.
			out.writeUTF(account);
			out.writeUTF(password);
			out.writeUTF(version);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void register(final String account, final String password) {
		final Message m = new Message(C_REGISTER);
		try {
			m.getOutputStream().writeUTF(account);
			m.getOutputStream().writeUTF(password);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void requestPassword(final String account) {
		final Message m = new Message(C_REQUEST_PASSWORD);
		try {
			m.getOutputStream().writeUTF(account);
		} catch (IOException e) {
		}
		send(m);
	}

	/** An image slot until onImagesReady, an item table (kind) after it. */
	public final void requestItem(final int index) {
		final Message m = new Message(C_REQUEST_ITEM);
		try {
			m.getOutputStream().writeByte(this.imagesReady ? 1 : 0);
			m.getOutputStream().writeInt(index);
		} catch (IOException e) {
		}
		send(m);
	}

	/** Every image is cached: the server sends the item table versions next. */
	public final void onImagesReady() {
		this.imagesReady = true;
		sendEmpty(C_IMAGES_READY);
	}

	public final void requestGarden(final int ownerId) {
		sendInt(C_REQUEST_GARDEN, ownerId);
	}

	public final void refresh() {
		sendEmpty(C_REFRESH);
	}

	public final void useItem(final int id, final short type) {
		final Message m = new Message(C_USE_ITEM);
		try {
			// An int id followed by a 2-byte type; releaseFish uses the same layout.
			m.getOutputStream().writeInt(id);
			m.getOutputStream().writeShort(type);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void placeToy(final int slot, final int toyId) {
		final Message m = new Message(C_PLACE_TOY);
		try {
			m.getOutputStream().writeInt(slot);
			m.getOutputStream().writeInt(toyId);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void changeAvatar(final String name, final int iconId) {
		final Message m = new Message(C_CHANGE_AVATAR);
		try {
			m.getOutputStream().writeUTF(name);
			m.getOutputStream().writeInt(iconId);
		} catch (IOException e) {
		}
		send(m);
	}

	/** Shop purchase; currency 0 = Gold, 1 = Xu. */
	public final void buy(final int itemType, final int id, final short quantity, final int currency) {
		final Message m = new Message(C_BUY);
		try {
			final DataOutputStream out = m.getOutputStream();
			// The payload is 8 bytes: type byte, int id, short quantity, currency byte. writeByte
			// keeps only the low 8 bits.
			out.writeByte(itemType);
			out.writeInt(id);
			out.writeShort(quantity);
			out.writeByte(currency);
		} catch (IOException e) {
		}
		send(m);
	}

	/** Takes a seat at table `tableNo` of room `roomId`, with its password ("" when open). */
	public final void joinTable(final int roomId, final int tableNo, final String password) {
		final Message m = new Message(C_JOIN_TABLE);
		try {
			// Room and table are one byte each, so 300 goes out as 44.
			m.getOutputStream().writeByte(roomId);
			m.getOutputStream().writeByte(tableNo);
			m.getOutputStream().writeUTF(password);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void sellFish(final int slot) {
		sendInt(C_SELL_FISH, slot);
	}

	public final void releaseFish(final int fishId, final short type) {
		final Message m = new Message(C_RELEASE_FISH);
		try {
			m.getOutputStream().writeInt(fishId);
			m.getOutputStream().writeShort(type);
		} catch (IOException e) {
		}
		send(m);
	}

	/** One bite of food foodId by the fish in slot of ownerId's pond. */
	public final void sendItem(final int ownerId, final int slot, final int foodId) {
		final Message m = new Message(C_FEED);
		try {
			// Three ints, 12 bytes, in the order owner, slot, food.
			m.getOutputStream().writeInt(ownerId);
			m.getOutputStream().writeInt(slot);
			m.getOutputStream().writeInt(foodId);
		} catch (IOException e) {
		}
		send(m);
	}

	/** code 1 = fell sick, 2 = hungry, 3..5 = other moods. */
	public final void performAction(final int slot, final byte code) {
		final Message m = new Message(C_FISH_ACTION);
		try {
			m.getOutputStream().writeInt(slot);
			m.getOutputStream().writeByte(code);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void claimPrize() {
		sendEmpty(C_CLAIM_PRIZE);
	}

	/** Cure all: mode 0 asks the price, mode 1 pays it. */
	public final void useMedicine(final int mode) {
		sendInt(C_CURE_ALL, mode);
	}

	/** Merge gems on all fish: mode 0 asks the price, mode 1 pays it. */
	public final void buyOne(final int mode) {
		sendInt(C_MERGE_GEMS, mode);
	}

	/** Sell all grown fish: mode 0 asks the price, mode 1 confirms. */
	public final void sellAll(final int mode) {
		sendInt(C_SELL_ALL, mode);
	}

	/** Accepts the free daily quest. */
	public final void acceptQuest() {
		this.acceptQuest(-1);
	}

	/** Accepts the daily quest paying its fee in currency 0 (Gold) or 1 (Xu); -1 = free. */
	public final void acceptQuest(final int currency) {
		final Message m = new Message(C_ACCEPT_QUEST);
		try {
			// -1 goes out as the byte 0xFF.
			m.getOutputStream().writeByte(currency);
		} catch (IOException e) {
		}
		send(m);
	}

	/** A scratch card: its code and serial. */
	public final void topUp(final String code, final String serial) {
		final Message m = new Message(C_TOP_UP);
		try {
			m.getOutputStream().writeUTF(code);
			m.getOutputStream().writeUTF(serial);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void openMenu(final int page) {
		sendInt(C_OPEN_MENU, page);
	}

	/** "Cứu trợ": the server finishes the quest taken for its price in Xu. */
	public final void questHelp() {
		sendEmpty(C_QUEST_HELP);
	}

	public final void acknowledge() {
		sendEmpty(C_ACKNOWLEDGE);
	}

	public final void addFriend(final int playerId) {
		sendInt(C_ADD_FRIEND, playerId);
	}

	/** A friend request to a co-player: the same request as addFriend(int). */
	public final void sendInvite(final int playerId) {
		sendInt(C_ADD_FRIEND, playerId);
	}

	public final void sendFriendReply(final int playerId, final boolean accepted) {
		final Message m = new Message(C_FRIEND_REPLY);
		try {
			m.getOutputStream().writeInt(playerId);
			// writeBoolean sends one byte, 1 or 0.
			m.getOutputStream().writeBoolean(accepted);
		} catch (IOException e) {
		}
		send(m);
	}

	/** The answer to a friend request from the chat log: the same request as sendFriendReply. */
	public final void setAccepted(final int playerId, final boolean accepted) {
		this.sendFriendReply(playerId, accepted);
	}

	public final void searchFriend(final int by, final String name, final int min, final int max, final int page) {
		final Message m = new Message(C_SEARCH_FRIEND);
		try {
			final DataOutputStream out = m.getOutputStream();
			// The order is the by byte, name, int min, int max, then the page byte.
			out.writeByte(by);
			out.writeUTF(name);
			out.writeInt(min);
			out.writeInt(max);
			out.writeByte(page);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void requestFriends() {
		sendEmpty(C_FRIENDS);
	}

	public final void visitFriend(final int playerId) {
		sendInt(C_VISIT_FRIEND, playerId);
	}

	public final void giveItem(final String to, final int itemType, final int itemId, final int quantity) {
		final Message m = new Message(C_GIVE_ITEM);
		try {
			final DataOutputStream out = m.getOutputStream();
			out.writeUTF(to);
			out.writeByte(itemType);
			out.writeInt(itemId);
			// The quantity is one byte: 300 goes out as 44.
			out.writeByte(quantity);
		} catch (IOException e) {
		}
		send(m);
	}

	/** Ranking by 0 level, 1 Gold, 2 Xu, 3 fish count. */
	public final void requestRanking(final int mode) {
		sendInt(C_RANKING, mode);
	}

	/** "Kỷ lục": the first ranking (mode 0), as requestRanking. */
	public final void loadNext(final int mode) {
		sendInt(C_RANKING, mode);
	}

	/** The room list of game 1 Caro, 2 Bầu cua, 3 Tiến lên. */
	public final void loadPage(final int game) {
		sendInt(C_ROOMS, game);
	}

	public final void enterGame(final byte roomId) {
		// Unlike the table requests, the room id goes out here as a 4-byte int.
		sendInt(C_ENTER_ROOM, roomId);
	}

	public final void setReady(final byte roomId, final byte tableNo, final boolean ready) {
		final Message m = tableMessage(C_SET_READY, roomId, tableNo);
		try {
			m.getOutputStream().writeBoolean(ready);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void startGame(final byte roomId, final byte tableNo) {
		send(tableMessage(C_START_GAME, roomId, tableNo));
	}

	public final void inviteFriend(final int roomId, final int tableNo, final int friendId) {
		final Message m = new Message(C_INVITE_FRIEND);
		try {
			m.getOutputStream().writeByte(roomId);
			m.getOutputStream().writeByte(tableNo);
			m.getOutputStream().writeInt(friendId);
		} catch (IOException e) {
		}
		send(m);
	}

	/** "Tìm bàn chơi": a free table in the room. */
	public final void findTable(final int roomId) {
		sendInt(C_FIND_TABLE, roomId);
	}

	/** "Cập nhật": the room's table list again. */
	public final void requestTables(final int roomId) {
		sendInt(C_TABLES, roomId);
	}

	/** "Xóa bỏ": takes the decoration in the cell back to the inventory. */
	public final void removeDecor(final int cell) {
		sendInt(C_REMOVE_DECOR, cell);
	}

	public final void setMode(final int mode) {
		sendInt(C_SET_MODE, mode);
	}

	public final void openShop(final int page) {
		sendInt(C_OPEN_SHOP, page);
	}

	/** "Lai cá": the female and male slots to breed. */
	public final void breed(final int female, final int male) {
		final Message m = new Message(C_BREED);
		try {
			// The female slot goes first, then the male slot.
			m.getOutputStream().writeInt(female);
			m.getOutputStream().writeInt(male);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void changePassword(final String oldPassword, final String newPassword) {
		final Message m = new Message(C_CHANGE_PASSWORD);
		try {
			m.getOutputStream().writeUTF(oldPassword);
			m.getOutputStream().writeUTF(newPassword);
		} catch (IOException e) {
		}
		send(m);
	}

	/** A chat line to another player. */
	public final void sendMessage(final int playerId, final String text) {
		final Message m = new Message(C_SEND_MESSAGE);
		try {
			m.getOutputStream().writeInt(playerId);
			// Text longer than 65535 encoded bytes makes writeUTF fail; the request still goes
			// out.
			m.getOutputStream().writeUTF(text);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void cleanPond() {
		sendEmpty(C_CLEAN_POND);
	}

	public final void collectMoney(final int ownerId) {
		sendInt(C_COLLECT_MONEY, ownerId);
	}

	public final void exchangeXu(final int xu) {
		sendInt(C_EXCHANGE_XU, xu);
	}

	/** Buys the next pond licence (three more fish slots). */
	public final void expandPond() {
		sendEmpty(C_EXPAND_POND);
	}

	/** Renews the decoration in the cell; currency 0 = Gold, 1 = Xu. */
	public final void renewDecor(final int cell, final int currency) {
		final Message m = new Message(C_RENEW_DECOR);
		try {
			// An int cell followed by the currency byte.
			m.getOutputStream().writeInt(cell);
			m.getOutputStream().writeByte(currency);
		} catch (IOException e) {
		}
		send(m);
	}

	/** Casts a bait into ownerId's pond; claimPrize reels the catch in. */
	public final void useBait(final int ownerId, final int baitId) {
		final Message m = new Message(C_USE_BAIT);
		try {
			m.getOutputStream().writeInt(ownerId);
			m.getOutputStream().writeInt(baitId);
		} catch (IOException e) {
		}
		send(m);
	}

	/** Attaches the gem to the fish in the slot. */
	public final void attachGem(final int slot, final int gemId) {
		final Message m = new Message(C_ATTACH_GEM);
		try {
			m.getOutputStream().writeInt(slot);
			m.getOutputStream().writeInt(gemId);
		} catch (IOException e) {
		}
		send(m);
	}

	/**
	 * Every table frame opens with the room byte and then the table byte; callers append their own
	 * fields.
	 */
	private static Message tableMessage(final int type, final byte roomId, final byte tableNo) {
		final Message m = new Message(type);
		try {
			m.getOutputStream().writeByte(roomId);
			m.getOutputStream().writeByte(tableNo);
		} catch (IOException e) {
		}
		return m;
	}

	public final void kickPlayer(final byte roomId, final byte tableNo, final int playerId) {
		final Message m = tableMessage(C_KICK_PLAYER, roomId, tableNo);
		try {
			m.getOutputStream().writeInt(playerId);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void playCards(final byte roomId, final byte tableNo, final byte[] cards) {
		final Message m = tableMessage(C_PLAY_CARDS, roomId, tableNo);
		try {
			// A count byte comes before the cards, so the count holds up to 255. An empty array is
			// a pass, and null throws NullPointerException.
			m.getOutputStream().writeByte(cards.length);
			m.getOutputStream().write(cards);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void placeBet(final byte roomId, final byte tableNo, final int face) {
		final Message m = tableMessage(C_PLACE_BET, roomId, tableNo);
		try {
			// Only the low 8 bits of face are sent; 0 to 5 fit.
			m.getOutputStream().writeByte(face);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void leaveTable(final byte roomId, final byte tableNo) {
		send(tableMessage(C_LEAVE_TABLE, roomId, tableNo));
	}

	public final void setBet(final byte roomId, final byte tableNo, final int bet) {
		final Message m = tableMessage(C_SET_BET, roomId, tableNo);
		try {
			m.getOutputStream().writeInt(bet);
		} catch (IOException e) {
		}
		send(m);
	}

	public final void setTablePassword(final byte roomId, final byte tableNo, final String password) {
		final Message m = tableMessage(C_SET_TABLE_PASSWORD, roomId, tableNo);
		try {
			m.getOutputStream().writeUTF(password);
		} catch (IOException e) {
		}
		send(m);
	}
}
