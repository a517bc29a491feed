/*
 * Base for a multiplayer table screen with a fixed number of seats. The player whose id is
 * currentPlayerId gets the host commands (host menu and start); everyone else gets the plain menu
 * and ready. Server-driven calls such as initTable, setCurrentPlayer, setReady, setBanker and
 * setInGame update per-seat flags and close the waiting dialog opened by the matching command.
 * layoutMenu puts the start or ready command on the right key only outside a game. Chat entered
 * through accept is sent to the server and echoed on the local seat, and gains are credited to the
 * seat and to the local player's info.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.MainMidlet;

public abstract class TableScreen extends BaseScreen implements StringCallback {
	/**
	 * Sized to maxPlayers by the constructor; a slot is null until initTable or seatPlayer fills
	 * it, and id -1 marks a seat blanked by removePlayer.
	 */
	public Crop[] players;
	/**
	 * Per-seat screen positions where showFloatText places gain text, indexed like players.
	 */
	public ScreenPosition[] hands;
	public int maxPlayers = 2;
	public boolean inGame = false;
	public int ownerId;
	public int turnCount;
	public boolean ready = false;
	public byte roomId;
	public byte tableNo;
	public int currentPlayerId;
	public int bet;
	public Image background;
	private Button startCommand;
	private Button readyCommand;
	private Button menuCommand;
	private Button hostMenuCommand;
	Button addFriendCommand;
	Button inviteCommand;
	public String tableTitle = "";
	/**
	 * Seat index of the local player, set by initTable when an id matches.
	 */
	public int myIndex;
	public int seatIndex;
	public static int instanceCount = 0;
	public boolean showingInfo = false;
	/**
	 * While in a game, chat shows as this single name-prefixed line, and chatTimer is reset to 0
	 * on each message.
	 */
	public String chatLine = "";
	public int chatTimer = 0;

	/**
	 * Builds every command button before sizing the seat arrays to maxPlayers; the background is a
	 * full-screen image filled once with a solid colour.
	 */
	public TableScreen(final int maxPlayers) {
		this.addFriendCommand = new Button("Kết bạn", new AddFriendAction(this));
		this.startCommand = new Button("Bắt đầu", new ReadyCheckAction(this));
		this.readyCommand = new Button("Sẵn sàng", new ReadyAction(this));
		this.inviteCommand = new Button("Mời bạn chơi", new InviteFriendAction(this));
		this.menuCommand = new Button("Menu", new HostOptionsAction(this));
		this.hostMenuCommand = new Button("Menu", new HostMenuAction(this));

		this.maxPlayers = maxPlayers;
		this.players = new Crop[this.maxPlayers];
		this.hands = new ScreenPosition[this.maxPlayers];
		this.showingInfo = false;
		this.inGame = false;

		this.background = Image.createImage(main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
		final Graphics g = this.background.getGraphics();
		g.setColor(9167615);
		g.fillRect(0/*xStart*/, 0/*yStart*/, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
	}

	/**
	 * Dereferences every slot, so all seats must be non-null; returns the first seat whose id
	 * matches, or null.
	 */
	public final Crop findPlayer(final int playerId) {
		int i = 0;
		for (int length = this.players.length; i < length; i++) {
			if (this.players[i].id == playerId) {
				return this.players[i];
			}
		}
		return null;
	}

	/**
	 * Same scan as findPlayer, but returns the seat index, or -1 when no seat matches.
	 */
	public final int indexOfPlayer(final int playerId) {
		int i = 0;
		for (int length = this.players.length; i < length; i++) {
			if (this.players[i].id == playerId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Unlike the lookups, this skips null seats; it updates each seated player, then lays out the
	 * right command again.
	 */
	public void resetSeats() {
		for (int i = 0; i < this.players.length; i++) {
			Crop player = this.players[i];
			if (player != null) {
				player.update();
			}
		}
		this.layoutMenu();
	}

	/**
	 * Puts start or ready on the right soft key outside a game; the menu (activeCommand) stands in
	 * the centre.
	 */
	public final void layoutMenu() {
		this.rightCommand = this.inGame ? null : this.defaultCommand;
	}

	/**
	 * Selects session entry index; a non-empty room name makes this table the return screen before
	 * the base enter runs.
	 */
	public final void onEnter(final int index) {
		SessionManager manager = SessionManager.getInstance();
		manager.session.select(index);
		if (!manager.session.getRoomName().equals("")) {
			manager.returnScreen = this;
			manager.hasReturn = true;
		}
		super.onEnter();
	}

	public void handleInput() {
		// A tap inside the hat image marks this table as the return screen and opens the messages,
		// once, until that flag is cleared.
		if (main.GameCanvas.pointerPressed && main.GameCanvas.isPointerIn(10, 50, ImageCache.instance.hatImage.getWidth(), ImageCache.instance.hatImage.getHeight()) && !SessionManager.getInstance().hasReturn) {
			SessionManager manager = SessionManager.getInstance();
			manager.returnScreen = this;
			manager.hasReturn = true;
			ChatManager.getInstance().open(this);
		}
		super.handleInput();
	}

	/**
	 * Centres a box of the given size on the screen: the title tab is the text width plus 20 and
	 * 17 high, centred at the top; the frame starts 15 pixels lower and is 12 shorter. For
	 * example, width 100 with halfWidth 120 gives left 70.
	 */
	public static void drawTitleBanner(final Graphics g, final String title, final int width, final int height) {
		int left = main.GameCanvas.halfWidth - width / 2;
		int top = main.GameCanvas.halfHeight - height / 2;
		// Translation and clip are reset so that the banner is placed in absolute screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);

		int titleWidth = TextRenderer.font.stringWidth(title) + 20;
		Drawer.drawPanel(g, left + width / 2 - titleWidth / 2, top, titleWidth, 17, 10871552, 4679168, 1, 0);
		TextRenderer.drawText(g, title, left + width / 2, top + 2, 3801118, 1);
		Drawer.drawFrame(g, left, top + 15, width, height - 12);
	}

	public void paint(final Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
		// The hat image sits at (10, 50), the same rectangle that handleInput tests, and is drawn
		// before the base screen paints.
		g.drawImage(ImageCache.instance.hatImage, 10, 50, 0);
		super.paint(g);
	}

	/**
	 * An out-of-range seat skips placement, but the player's ready and highlight flags are still
	 * cleared.
	 */
	public void seatPlayer(final Crop player, final int seat) {
		if (seat >= 0 && seat < this.maxPlayers) {
			this.players[seat] = player;
		}
		player.isOwned = false;
		player.isHighlighted = false;
	}

	/**
	 * Fills seats in list order starting at 0, so the list must not exceed maxPlayers and seats
	 * past its end keep their earlier contents. It highlights the current player, records the
	 * local seat, builds the title as host-title, then applies the current player's commands.
	 */
	public void initTable(final byte roomId, final byte tableNo, final Vector seated, final int currentPlayerId, final int bet, final String host, final String title) {
		this.inGame = false;
		this.ready = false;
		((Button) this.readyCommand).label = "Sẵn sàng";
		for (int i = 0, size = seated.size(); i < size; i++) {
			this.players[i] = (Crop) seated.elementAt(i);
			if (this.players[i].id == currentPlayerId) {
				this.players[i].isHighlighted = true;
			}
			if (this.players[i].id == MainMidlet.m_myPlayerInfo.id) {
				this.myIndex = i;
			}
		}
		this.roomId = roomId;
		this.tableNo = tableNo;
		this.bet = bet;
		this.tableTitle = new StringBuffer().append(host).append("-").append(title).toString();
		this.setCurrentPlayer(currentPlayerId);
		System.gc();
	}

	public final void paintTitle() {
		// Screens wider than 160 pixels get a title 40 pixels narrower than the screen; smaller
		// screens use the full width.
		if (main.GameCanvas.screenWidth > 160) {
				Drawer.getInstance().setTitle(this.tableTitle, main.GameCanvas.screenWidth - 40, main.GameCanvas.screenHeight, 1);
		} else {
				Drawer.getInstance().setTitle(this.tableTitle, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight, 1);
		}
	}

	/**
	 * isOwned serves as the ready mark, so this clears every seat's mark and the local ready
	 * label; all maxPlayers seats must be filled.
	 */
	public final void clearReady() {
		for (int i = 0; i < this.maxPlayers; i++) {
				this.players[i].isOwned = false;
		}
		((Button) this.readyCommand).label = "Sẵn sàng";
		this.ready = false;
	}

	/**
	 * Blanks the seat in place rather than nulling it, and id -1 makes countSeated and
	 * showPlayerChat treat it as empty; the local player's seat is left as it is.
	 */
	public void removePlayer(final int playerId) {
		Crop player = this.getSeat(playerId);
		if (player != null && player.id != MainMidlet.m_myPlayerInfo.id) {
			player.id = -1;
			player.name = "";
			player.setStat(0, 0);
			player.isOwned = false;
			player.isHighlighted = false;
		}
	}

	/**
	 * Stores the new bet and clears every ready mark; only players other than the host see the
	 * message with the amount.
	 */
	public final void setBanker(final int bet) {
		this.bet = bet;
		// Ends the host's wait after SetBetAction.
		GameCanvas.closeDialog();
		this.clearReady();
		if (this.currentPlayerId != MainMidlet.m_myPlayerInfo.id) {
				GameCanvas.showMessage(new StringBuffer().append("Chủ bàn đã đặt lại mức cược là:").append(bet).toString());
		}
	}

	/**
	 * Same search as findPlayer, bounded by maxPlayers instead of the array length.
	 */
	private Crop getSeat(final int playerId) {
		for (int i = 0; i < this.maxPlayers; i++) {
			if (this.players[i].id == playerId) {
				return this.players[i];
			}
		}
		return null;
	}

	/**
	 * Leaves game mode before calling setCurrentPlayer so that its early return is skipped and the
	 * highlights and commands are applied again.
	 */
	public final void resetAfterGame() {
		this.ready = false;
		this.inGame = false;
		MainMidlet.m_myPlayerInfo.isOwned = false;
		this.setCurrentPlayer(this.currentPlayerId);
		((Button) this.readyCommand).label = "Sẵn sàng";
	}

	/**
	 * During a game the centre key gets the plain menu, and layoutMenu then clears the right
	 * command.
	 */
	public final void showMenuOnly() {
		this.inGame = true;
		this.activeCommand = this.menuCommand;
	}

	public final boolean isInGame() {
		return this.inGame;
	}

	public final void setCurrentPlayer(final int currentPlayerId) {
		this.currentPlayerId = currentPlayerId;
		// In a game only the id is stored; the highlights and commands wait for resetAfterGame.
		if (this.inGame) {
				return;
		}
		// Clears every highlight so that only the new current player's seat stays lit.
		for (int i = 0; i < this.players.length; i++) {
			if (this.players[i] != null) {
					this.players[i].isHighlighted = false;
			}
		}
		Crop seat;
		if ((seat = this.getSeat(currentPlayerId)) != null) {
			seat.isOwned = true;
			seat.isHighlighted = true;
		}
		// The local host gets the host menu and start; everyone else gets the menu and ready.
		if (this.currentPlayerId == MainMidlet.m_myPlayerInfo.id) {
			this.activeCommand = this.hostMenuCommand;
			this.defaultCommand = this.startCommand;
		} else {
			this.activeCommand = this.menuCommand;
			this.defaultCommand = this.readyCommand;
		}
	}

	/**
	 * For the local player, the flag is also copied into ready and the ready button label switches
	 * between its two texts.
	 */
	public final void setReady(final int playerId, final boolean isOwned) {
		Crop seat;
		if ((seat = this.getSeat(playerId)) != null) {
				seat.isOwned = isOwned;
				if (seat.id == MainMidlet.m_myPlayerInfo.id) {
					this.ready = isOwned;
					// The reply ends the wait ReadyAction showed.
					GameCanvas.closeDialog();
					if (this.ready) {
							((Button) this.readyCommand).label = "Ko sẵn sàng";
					} else {
							((Button) this.readyCommand).label = "Sẵn sàng";
					}
				}
		}
	}

	/**
	 * Adds two floating texts at the seat's hand position, the text with the value 10 pixels below
	 * it. While showingInfo is set, they appear only when the id matches the local player and is
	 * 0. The value is then added to the local info when the id matches, and to the seat when one
	 * is found.
	 */
	public void showFloatText(final int playerId, final int value, final String text) {
		int seatIndex = this.indexOfPlayer(playerId);
		Crop player = this.findPlayer(playerId);
		if (seatIndex != -1) {
			if (this.showingInfo) {
				if (playerId == MainMidlet.m_myPlayerInfo.id && playerId == 0) {
					FloatText label = new FloatText();
					label.start(text, this.hands[seatIndex].posX, hands[seatIndex].posY, 16776960, 0);
					FloatText amount = new FloatText();
					amount.start(String.valueOf(value), hands[seatIndex].posX, hands[seatIndex].posY + 10, 16776960, 0);
					this.effects.addElement(label);
					this.effects.addElement(amount);
				}
			} else {
				FloatText label = new FloatText();
				label.start(text, this.hands[seatIndex].posX, hands[seatIndex].posY, 16776960, 0);
				FloatText amount = new FloatText();
				amount.start(String.valueOf(value), hands[seatIndex].posX, hands[seatIndex].posY + 10, 16776960, 0);
				this.effects.addElement(label);
				this.effects.addElement(amount);
			}
		}
		if (playerId == MainMidlet.m_myPlayerInfo.id) {
			MainMidlet.m_myPlayerInfo.addGain(value, 0);
		}
		if (player != null) {
				player.addGain(value, 0);
		}
	}

	/**
	 * Blank or whitespace-only text is dropped; other text is sent for this room and table and
	 * shown on the local seat at once, without waiting for the server.
	 */
	public void accept(final String text) {
		if (text.trim().equals("")) {
				return;
		}
		GiftService.getInstance().sendChat(this.roomId, this.tableNo, text);
		this.showPlayerChat(MainMidlet.m_myPlayerInfo.id, text);
	}

	/**
	 * Ignored for unknown seats and seats blanked to -1; the text always goes to the seat's lines,
	 * and in a game it also becomes the chat line.
	 */
	public void showPlayerChat(final int playerId, final String text) {
		Crop player;
		if ((player = this.findPlayer(playerId)) != null && player.id != -1) {
			player.setLines(text);
			this.chatTimer = 0;
			if (this.inGame) {
				this.chatLine = new StringBuffer().append(player.name).append(": ").append(text).toString();
				this.chatTimer = 0;
			} else {
				player.setLines(text);
			}
		}
	}

	/**
	 * Counts seats that are non-null and not blanked to -1.
	 */
	public final int countSeated() {
		int count = 0;
		for (int i = 0; i < this.players.length; ++i) {
			if (this.players[i] != null && this.players[i].id != -1) {
				++count;
			}
		}

		return count;
	}

	public final void setInGame(final boolean inGame) {
			this.inGame = inGame;
			// A game that starts ends the host's wait after ReadyCheckAction.
			GameCanvas.closeDialog();
	}

	/**
	 * Requests a seat at this table, shows a waiting dialog, then notifies the room.
	 */
	static void notifyWaiting(final TableScreen screen) {
		GiftService.getInstance().requestSeat(screen.roomId, screen.tableNo);
		main.GameCanvas.showWaiting("Xin chờ");
		GiftService.getInstance().notifyRoom(screen.roomId);
	}
}
