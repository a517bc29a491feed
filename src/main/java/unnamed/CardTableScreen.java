package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The card table of a lobby game: the seats around the board (own seat at the bottom), the
 * board of the game (Tiến lên: FishPondMenu, Bầu cua: GameSession) in the middle, the table chat
 * line and the floating win/loss texts. The table frames reach it through PacketHandler3.table.
 */
public final class CardTableScreen extends TableScreen {
    /**
     * One table screen at a time, kept while the game stays the same.
     */
    private static CardTableScreen instance;
    /** The lobby game of this table (ModeController.gameId). */
    private final int gameId;
    /** Tiến lên, on the player's turn: plays the chosen cards, or passes when none is chosen. */
    private final Button playCommand = new Button("Đánh", new PlayCardsAction(this));
    /** Bầu cua, while bets are open: a chip on the chosen face; the host may roll ("Mở bát") at once. */
    private final Button betCommand = new Button("Đặt cược", new PlaceBetAction(this));
    private final Button rollCommand = new Button("Mở bát", new ReadyCheckAction(this));

    /**
     * The table screen for a game; a table of another game replaces it. It becomes the screen the
     * table frames are shown on.
     */
    public static CardTableScreen getInstance(int gameId) {
        // The same game reuses the screen and its state. A different gameId builds a new one.
        if (instance == null || instance.gameId != gameId) {
            instance = new CardTableScreen(gameId);
        }
        // Set on reuse too, so table frames always reach the screen returned.
        PacketHandler3.table = instance;
        return instance;
    }

    private CardTableScreen(int gameId) {
        // Seats by game: game 1 has 2, game 2 has 6, any other has 4.
        super(gameId == 1 ? 2 : gameId == 2 ? 6 : 4);
        this.gameId = gameId;
        for (int i = 0; i < this.maxPlayers; ++i) {
            this.players[i] = emptySeat();
        }
        this.placeSeats();
    }

    private static Crop emptySeat() {
        Crop seat = new Crop();
        // An id of -1 marks an empty seat for seatPlayer and paint.
        seat.id = -1;
        seat.name = "";
        seat.shortenName();
        return seat;
    }

    /**
     * The seats stand on an ellipse around the board, in turn from the own seat, which is drawn at
     * the bottom.
     */
    private void placeSeats() {
        int cx = (GameCanvas.screenWidth >> 1) - 20;
        // The shift binds looser than the minus, so this is (320 - 22) >> 1 = 149, less 25, giving
        // 124. On 240 x 320: cx 100, rx 90, ry 94.
        int cy = (GameCanvas.screenHeight - GameCanvas.softKeyHeight >> 1) - 25;
        int rx = (GameCanvas.screenWidth >> 1) - 30;
        int ry = cy - 30;
        for (int i = 0; i < this.maxPlayers; ++i) {
            // Adding maxPlayers keeps place non-negative before the %. Example: with 4 seats and
            // myIndex 2, seat 0 gets place 2.
            int place = (i - this.myIndex + this.maxPlayers) % this.maxPlayers;
            // Place 0 is at angle pi/2, and screen y grows downward, so the own seat is at (100,
            // 218), the bottom. With 4 seats the others fall at (10, 124), (100, 30) and (190,
            // 124).
            double angle = Math.PI / 2 + 2 * Math.PI * place / this.maxPlayers;
            this.hands[i] = new ScreenPosition(cx + (int) (rx * Math.cos(angle)), cy + (int) (ry * Math.sin(angle)));
        }
    }

    public final void initTable(byte roomId, byte tableNo, Vector seated, int currentPlayerId, int bet, String host, String title) {
        // Every seat is emptied first, so no one from an earlier table stays.
        for (int i = 0; i < this.maxPlayers; ++i) {
            this.players[i] = emptySeat();
        }
        super.initTable(roomId, tableNo, seated, currentPlayerId, bet, host, title);
        for (int i = 0; i < this.maxPlayers; ++i) {
            this.players[i].shortenName();
        }
        this.placeSeats();
        this.chatLine = "";
        GameCanvas.closeDialog();
        this.onEnter();
    }

    public final void seatPlayer(Crop player, int seat) {
        // The server numbers seats with gaps, initTable fills them in order: a seat taken here
        // gives the player the first empty one.
        for (int i = 0; seat >= 0 && seat < this.maxPlayers && this.players[seat].id != -1 && i < this.maxPlayers; ++i) {
            if (this.players[i].id == -1) {
                seat = i;
            }
        }
        super.seatPlayer(player, seat);
        player.shortenName();
    }

    public final void onEnter() {
        // Restored when this screen is entered again.
        PacketHandler3.table = this;
        this.paintTitle();
        this.layoutMenu();
        super.onEnter();
    }

    public final void update() {
        this.resetSeats();
        // The commands are set first; the game checks below override them every frame.
        SessionManager.getInstance().setCommands(this);
        SessionManager.getInstance().update();
        if (this.playing()) {
            FishPondMenu board = FishPondMenu.getInstance();
            this.rightCommand = board.turnPlayerId == main.MainMidlet.m_myPlayerInfo.id ? this.playCommand : null;
            // With no card chosen, the command passes.
            this.playCommand.label = board.selectedCards().length > 0 ? "Đánh" : "Bỏ lượt";
        }
        if (this.gameId == 2 && !SessionManager.getInstance().chatOpen) {
            boolean betting = this.betting();
            if (betting) {
                this.rightCommand = this.betCommand;
            }
            // Only the host gets the roll command while bets are open; otherwise the left soft key
            // is cleared.
            this.leftCommand = betting && this.currentPlayerId == main.MainMidlet.m_myPlayerInfo.id ? this.rollCommand : null;
        }
        // Counts frames: 100 frames at 50 ms are the five seconds the chat line shows.
        ++this.chatTimer;
        Vector effects = BaseScreen.effects;
        // Walking backwards keeps a removal from skipping the next effect.
        for (int i = effects.size() - 1; i >= 0; --i) {
            Effect effect = (Effect) effects.elementAt(i);
            effect.update();
            if (!effect.active) {
                effects.removeElementAt(i);
            }
        }
    }

    private boolean playing() {
        return this.gameId == 3 && this.inGame && !SessionManager.getInstance().chatOpen;
    }

    private boolean betting() {
        return this.gameId == 2 && this.inGame && GameSession.getInstance().betting && !SessionManager.getInstance().chatOpen;
    }

    /**
     * Tiến lên: left and right move over the hand, up (or a tap on a card) chooses a card. Bầu cua:
     * the arrows (or a tap) choose a face of the board, as GameSession paints them (3 by 2).
     */
    public final void handleInput() {
        if (this.betting()) {
            GameSession session = GameSession.getInstance();
            boolean[] keys = GameCanvas.keys;
            // Example: a width of 240 gives columns 80 wide. The top is 120 on a 320-high screen.
            int w = GameCanvas.screenWidth / 3;
            int top = GameCanvas.halfHeight - 40;
            if (keys[4] || keys[6] || keys[2] || keys[8]) {
                // Six faces, 3 by 2. Left adds 5, which is -1 mod 6, right adds 1, and up or down
                // add 3 to switch rows. Example: 0 left gives 5, and 1 down gives 4.
                session.cursor = (session.cursor + (keys[4] ? 5 : keys[6] ? 1 : 3)) % 6;
                keys[2] = keys[4] = keys[6] = keys[8] = false;
            } else if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(0, top, w * 3, 76)) {
                // min(2, ...) sends the leftover pixels of a width not divisible by 3 to the last
                // column. Rows are y 0-39 and 40-75 below top. Example: a tap at (170, 170) gives
                // 2 + 1*3 = 5.
                session.cursor = Math.min(2, GameCanvas.pointerX / w) + (GameCanvas.pointerY - top) / 40 * 3;
                GameCanvas.pointerPressed = false;
            }
        }
        if (this.playing()) {
            FishPondMenu board = FishPondMenu.getInstance();
            boolean[] keys = GameCanvas.keys;
            if (keys[4] || keys[6] || keys[2]) {
                board.moveCursor(keys[4] ? -1 : keys[6] ? 1 : 0);
                keys[2] = keys[4] = keys[6] = false;
            } else if (GameCanvas.pointerPressed) {
                // Searching from the last card means that where cards overlap, the later one takes
                // the tap. The box reaches 6 pixels above each card.
                for (int i = board.hand.size() - 1; i >= 0; --i) {
                    PlayingCard card = (PlayingCard) board.hand.elementAt(i);
                    if (GameCanvas.isPointerIn(card.posX, card.posY - 6, PlayingCard.WIDTH, PlayingCard.HEIGHT + 6)) {
                        board.cursor = i;
                        board.moveCursor(0);
                        GameCanvas.pointerPressed = false;
                        break;
                    }
                }
            }
        }
        // Called last, so soft-key taps and keys the board left unconsumed still reach the
        // commands. The fire key always does.
        super.handleInput();
    }

    public final void handleKey(int keyCode) {
        SessionManager.getInstance().handleKey(keyCode);
    }

    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(this.background, 0, 0, 0);
        this.paintTitle();
        Drawer.getInstance().paint(g);
        StringBuffer info = new StringBuffer().append("Cược: ").append(this.bet);
        // 16776960 is 0xFFFF00, and anchor 17 is Graphics.HCENTER | TOP.
        TextRenderer.drawText(g, info.toString(), GameCanvas.screenWidth >> 1, 22, 16776960, 0, 17);
        if (this.gameId == 3) {
            FishPondMenu.getInstance().paint(g);
        } else if (this.gameId == 2) {
            GameSession.getInstance().paint(g);
        }
        for (int i = 0; i < this.maxPlayers; ++i) {
            Crop player = this.players[i];
            ScreenPosition at = this.hands[i];
            if (player == null || player.id == -1) {
                TextRenderer.drawText(g, "Trống", at.posX + 16, at.posY + 20, 16777215, 0, 17);
            } else {
                player.drawNameBox(g, at.posX, at.posY, at.posX > GameCanvas.halfWidth ? 8 : 4);
            }
        }
        // A chat line said during a game shows for about five seconds.
        if (this.inGame && this.chatLine.length() > 0 && this.chatTimer < 100) {
            TextRenderer.drawText(g, this.chatLine, GameCanvas.screenWidth >> 1, 40, 16777215, 0, 17);
        }
        Vector effects = BaseScreen.effects;
        for (int i = 0; i < effects.size(); ++i) {
            ((Effect) effects.elementAt(i)).paint(g);
        }
        // The session overlay and the soft keys are painted last, so they lie over the table.
        SessionManager.getInstance().paint(g);
        super.paint(g);
    }
}
