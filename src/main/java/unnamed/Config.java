/*
 * Turns each server frame into changes on the game's screens, in two stages. The socket's threads
 * call onMessage, onConnectFailed and onDisconnected, which only append to a locked queue. The
 * frame loop then calls applyQueued, which drains that queue in arrival order on its own thread.
 * Each Message is decoded by its type in apply: the fields are read in fixed wire order and handed
 * to FishPondScreen, ItemStore, the login screen and others. Shared records such as player cards,
 * tasks and rewards have their own readers, and types not handled here go on to the next handler.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

/**
 * Reads every reply of the game server and hands it to the screen that shows it. Frames of the
 * card tables go on to ServerMessageHandler's nextHandler. Type numbers: ItemManager.S_*.
 */
public final class Config implements MessageHandler {
	/**
	 * Built when the class loads, so every caller shares this one queue.
	 */
	public static Config instance = new Config();
	/**
	 * What the socket's threads hand on, in order: replies, a failed connection (its notice) and a
	 * lost one (null). The frame loop applies them between frames, so no reply runs during a frame.
	 */
	private final Vector queue = new Vector();

	/**
	 * A failure is posted as its notice text, which applyQueued then shows as a message.
	 */
	public final void onConnectFailed() {
		this.post("Không thể kết nối đến máy chủ, vui lòng thử lại sau");
	}

	/**
	 * Null marks a lost connection, and applyQueued tells it apart from a notice string.
	 */
	public final void onDisconnected() {
		this.post(null);
	}

	public final void onMessage(final Message message) {
		this.post(message);
	}

	/**
	 * Takes the same lock that applyQueued holds while it checks and removes the head, so a post
	 * from a socket thread never interleaves with that check and removal.
	 */
	private void post(final Object event) {
		synchronized (this.queue) {
			this.queue.addElement(event);
		}
	}

	/** Called by the frame loop between frames. */
	public final void applyQueued() {
		// Each pass takes one event out under the lock and handles it outside the lock, so posting
		// threads wait only for the removal, not for a whole reply. The loop ends only when it
		// finds the queue empty, so events posted while it drains are handled in the same call.
		for (;;) {
			final Object event;
			synchronized (this.queue) {
				if (this.queue.isEmpty())
					return;
				// Taking index 0 keeps arrival order: for example, a reply queued before a
				// disconnect is applied before the login screen returns.
				event = this.queue.elementAt(0);
				this.queue.removeElementAt(0);
			}
			if (event instanceof Message) {
				this.apply((Message) event);
			} else if (event != null) {
				GameCanvas.showMessage((String) event);
			} else {
				// Reached only for the null that onDisconnected posts.
				GameCanvas.loginScreen.onEnter();
				GameCanvas.showMessage("Mất kết nối với máy chủ");
			}
		}
	}

	/** A player card: id, name, exp, Gold, Xu, avatar icon, online flag. */
	static Crop readPlayer(final DataInputStream in) throws IOException {
		// The fields are read in the card's wire order.
		final Crop player = new Crop();
		player.id = in.readInt();
		player.name = in.readUTF();
		player.exp = in.readInt();
		// Slot 0 holds Gold and slot 1 holds Xu, in the order the card sends them.
		player.currency[0] = in.readInt();
		player.currency[1] = in.readInt();
		player.iconId = in.readShort();
		player.enabled = in.readBoolean();
		// Runs last because it needs the exp read above.
		player.updateLevel();
		return player;
	}

	private static Vector readPlayers(final DataInputStream in) throws IOException {
		final Vector players = new Vector();
		// The count is a short read first; a count of zero or less gives an empty list.
		for (int i = in.readShort(); i > 0; --i)
			players.addElement(readPlayer(in));
		return players;
	}

	/** A quest's tasks: name, done, needed. */
	private static Vector readTasks(final DataInputStream in) throws IOException {
		final Vector tasks = new Vector();
		for (int i = in.readShort(); i > 0; --i) {
			final QuantityItem task = new QuantityItem();
			task.name = in.readUTF();
			task.current = in.readShort();
			task.quantity = in.readShort();
			// The name is rewritten to show progress: a task named X with 3 done of 10 needed
			// becomes "X (3/10)".
			task.name = task.name + " (" + task.current + "/" + task.quantity + ")";
			tasks.addElement(task);
		}
		return tasks;
	}

	/** Reward items: item type, id, count, name. */
	private static Vector readRewards(final DataInputStream in) throws IOException {
		final Vector rewards = new Vector();
		for (int i = in.readShort(); i > 0; --i) {
			final ItemCard item = new ItemCard();
			// The byte item type goes into itemId, and the short after it into id.
			item.itemId = in.readByte();
			item.id = in.readShort();
			item.quantity = in.readShort();
			item.name = in.readUTF();
			rewards.addElement(item);
		}
		return rewards;
	}

	/**
	 * Every case must read its fields in exactly the server's order, or every read after it goes
	 * wrong. Any exception, such as a truncated frame, is caught below, so only this message is
	 * dropped and applyQueued goes on with the rest of the queue.
	 */
	private void apply(final Message message) {
		try {
			final DataInputStream in = message.getReader();
			final FishPondScreen pond = FishPondScreen.getInstance();
			switch (message.type) {
			case ItemManager.S_MESSAGE:
				GameCanvas.showMessage(in.readUTF());
				break;
			case ItemManager.S_LOGIN_OK:
				MainMidlet.m_myPlayerInfo = readPlayer(in);
				// The accept setting is restored from the value stored under
				// MenuScreen.ACCEPT_KEY, not taken from the card.
				MainMidlet.m_myPlayerInfo.acceptMode = RandomUtil.loadInt(MenuScreen.ACCEPT_KEY);
				// The wait stays up while the item data loads.
				GameCanvas.showWaiting("Đang tải dữ liệu");
				break;
			case ItemManager.S_REGISTER_SMS: {
				// The syntax is read into a local so the two strings are read in wire order, with
				// closeDialog running between the reads.
				final String syntax = in.readUTF();
				GameCanvas.closeDialog();
				GameCanvas.loginScreen.sendRegisterSms(syntax, in.readUTF());
				break;
			}
			case ItemManager.S_RESET_SMS: {
				final String syntax = in.readUTF();
				GameCanvas.closeDialog();
				GameCanvas.loginScreen.sendResetSms(syntax, in.readUTF());
				break;
			}
			case ItemManager.S_IMAGE_LIST: {
				final Vector slots = new Vector();
				// Each image slot sends its index and version; ItemStore.loadImageSlots gets the
				// whole list at once.
				for (int i = in.readShort(); i > 0; --i) {
					final Notification slot = new Notification();
					slot.index = in.readShort();
					slot.version = in.readShort();
					slots.addElement(slot);
				}
				ItemStore.getInstance().loadImageSlots(slots);
				break;
			}
			case ItemManager.S_IMAGE: {
				final Notification slot = new Notification();
				slot.index = in.readShort();
				slot.version = in.readShort();
				// The data is prefixed by its int length. readFully either fills every byte or
				// throws, and a throw ends up in the catch below.
				slot.data = new byte[in.readInt()];
				in.readFully(slot.data);
				ItemStore.getInstance().saveImageSlot(slot);
				break;
			}
			case ItemManager.S_ITEM_TABLES: {
				final Vector updates = new Vector();
				// The number of table updates is a single byte.
				for (int i = in.readByte(); i > 0; --i) {
					final Mail update = new Mail();
					update.kind = in.readByte();
					update.name = in.readUTF();
					update.version = in.readInt();
					updates.addElement(update);
				}
				ItemStore.getInstance().applyUpdates(updates);
				break;
			}
			case ItemManager.S_ITEM_TABLE:
				readTable(in);
				break;
			case ItemManager.S_INVENTORY: {
				final ItemStore store = ItemStore.getInstance();
				store.sortInventory(new Vector());
				// Each entry is a type byte, an int id and a short count.
				for (int i = in.readShort(); i > 0; --i) {
					final byte type = in.readByte();
					final int id = in.readInt();
					store.addItem(type, id, in.readShort());
				}
				break;
			}
			case ItemManager.S_POND:
				readPond(in, pond);
				break;
			case ItemManager.S_SET_SLOT: {
				final short slot = in.readShort();
				final short fishId = in.readShort();
				final short itemType = in.readShort();
				// The last short read here is the fourth field of the slot.
				pond.setPlayerSlot(slot, fishId, itemType, in.readShort());
				break;
			}
			case ItemManager.S_SET_DECOR: {
				final short slot = in.readShort();
				final short toyId = in.readShort();
				pond.setFish(slot, toyId, in.readShort());
				break;
			}
			case ItemManager.S_REMOVE_DECOR:
				pond.removeFish(in.readShort());
				break;
			case ItemManager.S_HARVEST: {
				final short index = in.readShort();
				final int gold = in.readInt();
				pond.harvestFish(index, gold, in.readInt());
				break;
			}
			case ItemManager.S_FEED: {
				final short slot = in.readShort();
				final int food = in.readInt();
				final short foodId = in.readShort();
				final short lastFood = in.readShort();
				// The fields are slot, food, food id, last food and a closing byte, in that order.
				pond.feedFish(slot, food, foodId, lastFood, in.readByte());
				break;
			}
			case ItemManager.S_SELL_ALL: {
				final int mode = in.readByte();
				final int xu = in.readInt();
				final int gold = in.readInt();
				// The fields are a mode byte, then three ints: Xu, Gold and one more.
				pond.sellFish(mode, xu, gold, in.readInt());
				break;
			}
			case ItemManager.S_HEAL:
				pond.healFish(in.readShort());
				break;
			case ItemManager.S_CURE_ALL: {
				final int mode = in.readByte();
				final int xu = in.readInt();
				pond.cureFish(mode, xu, in.readInt());
				break;
			}
			case ItemManager.S_MERGE_GEMS: {
				final int mode = in.readByte();
				final int xu = in.readInt();
				pond.mergeGems(mode, xu, in.readInt());
				break;
			}
			case ItemManager.S_REWARD_ITEM: {
				final short type = in.readShort();
				final short id = in.readShort();
				final short count = in.readShort();
				final byte cur = in.readByte();
				FishPondScreen.applyRewardItem(type, id, count, cur, in.readInt());
				// The purchase notice is shown only after the reward has been applied.
				GameCanvas.showMessage("Mua thành công");
				break;
			}
			case ItemManager.S_GIFT_RESULT:
				FishPondScreen.onSendSuccess(in.readShort());
				break;
			case ItemManager.S_TOPUP_LIST:
			// Both types share one layout of three strings per option; only the screen they go to
			// differs.
			case ItemManager.S_EVENTS: {
				final Vector options = new Vector();
				for (int i = in.readShort(); i > 0; --i) {
					final MessageBox option = new MessageBox();
					option.title = in.readUTF();
					option.subtitle = in.readUTF();
					option.hint = in.readUTF();
					options.addElement(option);
				}
				if (message.type == ItemManager.S_EVENTS)
					pond.showEvents(options);
				else
					pond.showTopUp(options);
				break;
			}
			case ItemManager.S_CURRENCY: {
				final byte cur = in.readByte();
				FishPondScreen.addCurrency(cur, in.readInt());
				break;
			}
			case ItemManager.S_FRIENDS:
				pond.showFriends(readPlayers(in));
				break;
			case ItemManager.S_SEARCH_RESULTS:
				pond.showSearchResults(readPlayers(in));
				break;
			case ItemManager.S_RANKING: {
				// The mode is set before the list is shown, so the ranking screen knows which
				// value its rows carry.
				pond.modeIndex = in.readByte();
				final Vector ranked = readPlayers(in);
				// each row shows the value ranked: level, Gold, Xu or fish count
				for (int i = 0; i < ranked.size(); i++)
					((Crop) ranked.elementAt(i)).levelLabel = String.valueOf(in.readInt());
				// the list ends the wait "Kỷ lục" showed
				GameCanvas.closeDialog();
				pond.showRankList(ranked);
				break;
			}
			case ItemManager.S_FRIEND_REQUEST:
				FishPondScreen.requestFriend(readPlayer(in));
				break;
			case ItemManager.S_FRIEND_ANSWER: {
				final Crop player = readPlayer(in);
				FishPondScreen.onFriendInvite(player, in.readBoolean());
				break;
			}
			case ItemManager.S_ADMIN_MESSAGE: {
				final int senderId = in.readInt();
				final String sender = in.readUTF();
				FishPondScreen.postAdminMessage(senderId, sender, in.readUTF());
				break;
			}
			case ItemManager.S_QUEST_ACCEPTED: {
				// the fee paid: currency (-1 free, 0 Gold, 1 Xu) and amount
				final int questId = in.readInt();
				final int cost = in.readInt();
				// spend is skipped for a negative first value, so a free acceptance charges
				// nothing, but acceptQuest still runs for every value.
				if (questId >= 0)
					MainMidlet.m_myPlayerInfo.spend(cost, questId);
				pond.acceptQuest(questId, cost);
				break;
			}
			case ItemManager.S_DAILY_QUEST: {
				// The wire order is: number, rewards in Gold, Xu and exp, two fees, the item
				// rewards, the accepted flag, the tasks, and a closing int.
				final byte number = in.readByte();
				final int gold = in.readInt();
				final int xu = in.readInt();
				final int exp = in.readInt();
				final int feeGold = in.readInt();
				final int feeXu = in.readInt();
				final Vector rewards = readRewards(in);
				final boolean accepted = in.readBoolean();
				final Vector tasks = readTasks(in);
				pond.showDailyQuest(number, gold, xu, exp, feeGold, feeXu, rewards, accepted, tasks, in.readInt());
				break;
			}
			case ItemManager.S_QUEST_VIEW: {
				// Here the tasks come between the quest number and the short reward amounts, and
				// the item rewards come last.
				final short number = in.readShort();
				final Vector tasks = readTasks(in);
				final short gold = in.readShort();
				final short xu = in.readShort();
				final short exp = in.readShort();
				FishPondScreen.showQuest(number, tasks, gold, xu, exp, readRewards(in));
				break;
			}
			case ItemManager.S_QUEST_DONE: {
				// Six shorts come before the item rewards: number, Gold, Xu, the two costs, then
				// exp.
				final short number = in.readShort();
				final short gold = in.readShort();
				final short xu = in.readShort();
				final short goldCost = in.readShort();
				final short xuCost = in.readShort();
				final short exp = in.readShort();
				pond.showRewards(number, gold, xu, goldCost, xuCost, exp, readRewards(in));
				break;
			}
			case ItemManager.S_LOG: {
				final Vector entries = new Vector();
				for (int i = in.readShort(); i > 0; --i)
					entries.addElement(in.readUTF());
				FishPondScreen.showLog(entries);
				break;
			}
			case ItemManager.S_CLEAR_SLOT:
				pond.clearSlot(in.readShort());
				break;
			case ItemManager.S_BAIT_TAKEN: {
				final short count = in.readShort();
				final short fishId = in.readShort();
				pond.markFishArea(count, fishId, in.readShort());
				break;
			}
			case ItemManager.S_EXCHANGED:
				// The first int is the Xu paid, taken from currency 1; the second is the Gold
				// received, added to currency 0.
				MainMidlet.m_myPlayerInfo.spend(in.readInt(), 1);
				MainMidlet.m_myPlayerInfo.addGain(in.readInt(), 0);
				break;
			case ItemManager.S_ITEM_MESSAGE: {
				final String text = in.readUTF();
				final byte type = in.readByte();
				final int count = in.readShort();
				FishPondScreen.addCurrencyMessage(text, type, count, in.readInt());
				break;
			}
			case ItemManager.S_PASSWORD_SMS: {
				final String text = in.readUTF();
				GameCanvas.closeDialog();
				PasswordChangeScreen.getInstance().sendPasswordSms(text, in.readUTF());
				break;
			}
			case ItemManager.S_BREED: {
				// Female, male and child id are shorts; the child type and the last value are
				// bytes.
				final int female = in.readShort();
				final int male = in.readShort();
				final int childId = in.readShort();
				final int childType = in.readByte();
				pond.breedFish(female, male, childId, childType, in.readByte());
				break;
			}
			case ItemManager.S_TREAT: {
				final short slot = in.readShort();
				pond.treatFish(slot, in.readByte());
				break;
			}
			case ItemManager.S_EARN_GOLD:
				pond.earnGold(in.readInt());
				break;
			case ItemManager.S_CLEAN:
				pond.cleanPond(in.readInt());
				break;
			case ItemManager.S_EXPAND: {
				final int mode = in.readByte();
				final int gold = in.readInt();
				pond.showExpand(mode, gold, in.readInt());
				break;
			}
			case ItemManager.S_RENEW: {
				final short slot = in.readShort();
				final short cur = in.readShort();
				pond.renewFish(slot, cur, in.readInt());
				break;
			}
			case ItemManager.S_ROOMS: {
				final int gameId = in.readByte();
				final Vector rooms = new Vector();
				// The room count is a byte. Each room's caption is built from its value: a value
				// of 500 gives "500 Gold".
				for (int i = in.readByte(); i > 0; --i) {
					final AnimatedFishSlot room = new AnimatedFishSlot();
					room.id = in.readByte();
					room.name = in.readUTF();
					room.level = in.readByte();
					room.fullLevel = in.readByte();
					room.value = in.readInt();
					room.caption = new StringBuffer().append(room.value).append(" Gold").toString();
					rooms.addElement(room);
				}
				ModeController.getInstance().showRooms(gameId, rooms);
				break;
			}
			case ItemManager.S_TABLES: {
				final int roomId = in.readByte();
				final Vector tables = new Vector();
				for (int i = in.readByte(); i > 0; --i) {
					final ItemEntry table = new ItemEntry();
					// Each table sends its code and whether it needs a password.
					table.code = in.readByte();
					table.needsPassword = in.readBoolean();
					tables.addElement(table);
				}
				ItemScreen.getInstance().showTables(roomId, tables);
				break;
			}
			default:
				// Frames of types not listed above go on to the card-table handler.
				ServerMessageHandler.getInstance().nextHandler.handlePacket(message);
				break;
			}
		} catch (Exception e) {
			// The frame is only printed and then dropped.
			e.printStackTrace();
		}
	}

	/**
	 * A pond: owner, state (2 = dirty), ticks; the fish slots (fish id, item type, minutes grown,
	 * illness 1 = sick, food eaten; -1 for an empty slot); the decoration cells (toy id, -1 for
	 * none; days used); the plants.
	 */
	private static void readPond(final DataInputStream in, final FishPondScreen pond) throws IOException {
		// The header is the owner id, the pond state and a long tick count.
		final int owner = in.readInt();
		final short pondState = in.readShort();
		final long ticks = in.readLong();
		// The number of fish slots is one byte.
		final PotStack[] slots = new PotStack[in.readByte()];
		for (int i = 0; i < slots.length; ++i) {
			slots[i] = new PotStack();
			// All five fields are read even for an empty slot, so the stream stays aligned for the
			// next slot.
			final short fishId = in.readShort();
			final short itemType = in.readShort();
			final short elapsed = in.readShort();
			final byte illness = in.readByte();
			final short growth = in.readShort();
			// A negative fish id leaves the slot's PotStack without a fish.
			if (fishId >= 0) {
				slots[i].fish = new Fish2(ItemStore.getInstance().findFishInfo(fishId), elapsed, i, itemType);
				slots[i].fish.illness = illness;
				slots[i].fish.growth = growth;
			}
		}
		// A cell with a negative toy id stays null in the array, but its two shorts are still
		// read.
		final Bag[] toys = new Bag[in.readByte()];
		for (short i = 0; i < toys.length; ++i) {
			final short toyId = in.readShort();
			final short daysUsed = in.readShort();
			if (toyId >= 0) {
				toys[i] = new Bag(ItemStore.getInstance().findToyInfo(toyId), i);
				// a decoration sits at the index of its cell
				toys[i].cell = toys[i].savedCell = i;
				toys[i].setDuration(daysUsed);
				toys[i].updatePosition();
			}
		}
		// The plant count is a byte.
		final Vector plants = new Vector();
		for (int i = in.readByte(); i > 0; --i) {
			// named, counted and filed as ItemStore.addItem builds a plant, for Kho's plant tab
			final Plant plant = new Plant(in.readShort());
			final PlantInfo info = ItemStore.getInstance().findPlantInfo(plant.id);
			// Each plant in the pond counts as one.
			plant.quantity = 1;
			// A plant id that ItemStore doesn't know keeps the default name and kind of a new
			// Plant.
			if (info != null) {
				plant.name = info.name;
				plant.itemId = info.kind;
			}
			plants.addElement(plant);
		}
		// The waiting dialog is closed before the pond is entered.
		GameCanvas.closeDialog();
		pond.enterPond(owner, slots, plants, toys, pondState, ticks);
		// onEnter runs only when the pond isn't already on screen, so a reply while the pond is
		// shown updates it in place.
		if (GameCanvas.currentScreen != pond)
			pond.onEnter();
	}

	/** An item table in the layout of its ItemStore cache record (count, then the entries). */
	private static void readTable(final DataInputStream in) throws IOException {
		final byte kind = in.readByte();
		// Everything the reader reports as available after the kind byte is copied out as the
		// record.
		final byte[] record = new byte[in.available()];
		in.readFully(record);
		ItemStore.getInstance().applyTable(kind, record);
	}
}
