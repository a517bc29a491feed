/*
 * Runs the start screen where a player logs in, registers, or asks for an account's password
 * through the socket client. The constructor builds a full-width water-and-ground background once,
 * seeds four decorative fish and one drifting item, sizes three input fields and restores saved
 * account data. Each frame, update() slides the fields in, animates the title and picks the centre
 * command from the mode flags. paint() draws the scene, and handleInput() and handleKey() move
 * focus between rows and pass keys to the focused field. Each request method checks the fields,
 * connects, sets Config as listener and then sends one request.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.MainMidlet;

public final class LoginScreen extends BaseScreen {
    
    public static String savedAccount;
    public static String savedPassword;
    /**
     * Loaded from the "oncheck" setting. saveCredentials writes it back after each login request,
     * paint() draws the checkbox tick from it, and update() labels the remember button by it.
     */
    boolean rememberLogin = false;
    /**
     * registerMode adds the retype row and makes the register button the centre command.
     * forgotMode hides the password row and takes precedence over registerMode when update() picks
     * the centre command.
     */
    boolean registerMode = false;
    boolean forgotMode = false;
    private static boolean loaded = false;
    /**
     * The x that every input field eases toward in update(). resetFieldPositions() starts the
     * fields at its negative.
     */
    private int fieldTargetX;
    /**
     * The resting y of the title, which titleY eases toward. The panel's top is drawn 30 pixels
     * below it.
     */
    private int panelY;
    /**
     * The highlighted row: 0 is the account field, 1 the password field, and 2 the remember box
     * (or the retype field in register mode). Key presses wrap it between 0 and 2.
     */
    int selectedIndex;
    public InputField accountField;
    public InputField passwordField;
    public InputField retypeField;
    private Button loginButton;
    private Button rememberButton;
    private Button registerButton;
    private Button forgotButton;
    public Image backgroundImage;
    private Image checkboxImage;
    /**
     * Holds one decoration that drifts left each frame and wraps back to the right edge.
     */
    private ScreenPosition[] floatingItems;
    /**
     * bounceSpeed, bounceOffset and bounceDirection drive the title's drop-and-bounce. The
     * animation runs only while bounceSpeed is not negative.
     */
    private int bounceSpeed = 0;
    private int bounceOffset = -40;
    private int bounceDirection = 1;
    private Fish2[] fishes;
    /**
     * The x of the remember checkbox: the screen centre minus half the width of the text "Hỗ trợ:
     * ".
     */
    private int rememberX;
    private String versionText;

    /**
     * Restarts the slide-in each time the screen is shown, with the title above the top and the
     * fields off the left edge. The menu is hidden with its animation stopped.
     */
    public final void onEnter() {
        this.titleY = -50;
        this.resetFieldPositions();
        super.onEnter();
        GameCanvas.menu.visible = false;
        GameCanvas.menu.animating = false;
        System.gc();
    }

    /**
     * AppLifecycle.beforeExit() runs first, because notifyDestroyed() tells the MIDP runtime that
     * the MIDlet is finished.
     */
    public static void exitApp() {
        AppLifecycle.beforeExit();
        MainMidlet.instance.notifyDestroyed();
    }

    public LoginScreen() {
        // Four decorative fish, each set to age 1 of 5 with zero growth. refreshState() is called
        // only after those fields are assigned.
        fishes = new Fish2[4];
        versionText = MainMidlet.version;
        FishPondScreen.getInstance().spawnBubbles();
        for (int index = 0; index < this.fishes.length; ++index) {
            this.fishes[index] = new Fish2(index, index, (short)0);
            this.fishes[index].age = 1;
            this.fishes[index].maxAge = 5;
            Fish2 fish = this.fishes[index];
            this.fishes[index].maxGrowth = 0;
            fish.growth = 0;
            this.fishes[index].refreshState();
        }
        this.floatingItems = new ScreenPosition[1];
        // The x is random across the screen, the y is random in the upper half plus 20, and the
        // speed Math.abs(...) % 3 is 0, 1 or 2.
        this.floatingItems[0] = new ScreenPosition(RandomUtil.random(main.GameCanvas.screenWidth), RandomUtil.random(main.GameCanvas.halfHeight) + 20, Math.abs(RandomUtil.random(2)) % 3);
        Image groundImage = ImageCache.instance.groundImage;
        this.checkboxImage = ImageCache.instance.boatImage;
        Image waterImage = ImageLoader.loadImage(40);
        // The strip is water height plus ground height less 20. For example, water 40 and ground
        // 30 give 50 rows.
        final int backgroundHeight = groundImage.getHeight() + waterImage.getHeight() - 20;
        this.backgroundImage = Image.createImage(GameCanvas.fullWidth, backgroundHeight);
        Graphics graphics = this.backgroundImage.getGraphics();
        int tileWidth = waterImage.getWidth();
        // Water is tiled across the canvas's full width, not just the screen, because paint()
        // shifts the image so its middle is on screen.
        for (int tileX = 0; tileX < GameCanvas.fullWidth; tileX += tileWidth) {
            graphics.drawImage(waterImage, tileX, 0, 0);
        }
        Image edgeImage = ImageLoader.loadImage(3);
        // rowY, the water height less 10, is where the ground row starts. The edge strip is drawn
        // so its bottom lands at rowY + 10, which is the bottom of the water tiles.
        int rowY = 0 + (waterImage.getHeight() - 10);
        tileWidth = edgeImage.getWidth();
        int i = 0;
        while (i < GameCanvas.fullWidth) {
            graphics.drawImage(edgeImage, i, rowY - edgeImage.getHeight() + 10, 0);
            i += tileWidth;
        }
        tileWidth = groundImage.getWidth();
        // This loop runs exactly once, laying a single ground row across the width at rowY.
        for (i = 0; i <= 0; ++i) {
            int groundX = 0;
            while (groundX < GameCanvas.fullWidth) {
                graphics.drawImage(groundImage, groundX, rowY, 0);
                groundX += tileWidth;
            }
            rowY += groundImage.getHeight();
        }
        this.panelY = main.GameCanvas.halfHeight - 70;
        this.titleY = -50;
        int fieldWidth;
        // The width is clamped to 70..99, and the target x is ((screenWidth - fieldWidth) >> 1) +
        // 20, since the shift binds after the subtraction. For example, screenWidth 240 gives 210,
        // clamped to 99, and a target of (141 >> 1) + 20 = 90.
        if ((fieldWidth = main.GameCanvas.screenWidth - 30) < 70) {
            fieldWidth = 70;
        }
        if (fieldWidth > 99) {
            fieldWidth = 99;
        }
        this.fieldTargetX = (main.GameCanvas.screenWidth - fieldWidth >> 1) + 20;
        // Screens 128 pixels wide or narrower use width 80 instead. At 128 the target becomes (48
        // >> 1) + 10 = 34.
        if (main.GameCanvas.screenWidth <= 128) {
            fieldWidth = 80;
            this.fieldTargetX = (main.GameCanvas.screenWidth - 80 >> 1) + 10;
        }
        this.accountField = new InputField();
        // The rows are stacked around halfHeight: account one line plus 10 above it, password 5
        // above it, retype 19 below it. Each field is one text line plus 2 tall and 15 narrower
        // than fieldWidth.
        this.accountField.y = main.GameCanvas.halfHeight - lineHeight - 10;
        this.accountField.width = fieldWidth - 15;
        this.accountField.height = lineHeight + 2;
        this.accountField.focused = true;
        this.accountField.setMode(3);
        // These static hooks are what TextBoxCommandListener uses to put the game canvas back on
        // the display after text entry.
        InputField.midlet = MainMidlet.instance;
        InputField.canvas = GameCanvas.instance;
        this.passwordField = new InputField();
        this.passwordField.y = main.GameCanvas.halfHeight - 5;
        this.passwordField.width = fieldWidth - 15;
        this.passwordField.height = lineHeight + 2;
        this.passwordField.focused = false;
        this.passwordField.setMode(2);
        this.retypeField = new InputField();
        this.retypeField.y = main.GameCanvas.halfHeight + 19;
        this.retypeField.width = fieldWidth - 15;
        this.retypeField.height = lineHeight + 2;
        this.retypeField.focused = false;
        this.retypeField.setMode(2);
        // a stored value of 0 means "remember login" is on
        if (RandomUtil.loadInt("oncheck") == 0) {
            this.rememberLogin = true;
        } else {
            this.rememberLogin = false;
        }
        // Restores the account and password last stored by saveCredentials. They are blank if
        // remember was off then.
        this.accountField.setText(RandomUtil.loadString("onac"));
        this.passwordField.setText(RandomUtil.loadString("onpass"));
        // Must run after all three fields exist. It places them at -fieldTargetX so update()
        // slides them in.
        this.resetFieldPositions();
        this.selectedIndex = 0;
        // update() swaps centerCommand among the login, remember, register and forgot buttons.
        // rightCommand follows the focused field's input command.
        this.loginButton = new Button("Đăng nhập", new OpenMenuAction(this));
        this.rememberButton = new Button("Nhớ", new FlipFlagAction(this));
        this.leftCommand = new Button("Menu", new ReloadMapAction(this));
        this.registerButton = new Button("Đăng ký", new RedrawAction(this));
        this.forgotButton = new Button("Quên mật khẩu", new RefreshBoardAction(this));
        this.centerCommand = this.loginButton;
        this.rightCommand = this.accountField.inputCommand;
        this.rememberX = main.GameCanvas.screenWidth / 2 - TextRenderer.font.stringWidth("Hỗ trợ: ") / 2;
        System.gc();
        ImageCache.getInstance().loadIcons();
    }

    /**
     * Sends a register request for the account and password. Every one of the three fields must be
     * non-empty, every account character must pass InputField.isValidChar, and the password must
     * equal the retype. The first check that fails shows its message and stops before any network
     * call.
     */
    protected final void submitLogin() {
        if (this.accountField.getText().equals("") || this.passwordField.getText().equals("") || this.retypeField.getText().equals("")) {
            GameCanvas.showMessage("Vui lòng nhập đầy đủ thông tin");
            return;
        }
        char[] chars = this.accountField.getText().toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            if (InputField.isValidChar(chars[i])) continue;
            GameCanvas.showMessage("Tài khoản không được có ký tự đặt biệt");
            return;
        }
        if (!this.passwordField.getText().equals(this.retypeField.getText())) {
            GameCanvas.showMessage("Mật khẩu không chính xác");
            return;
        }
        // The request goes out only after connecting and setting Config as the listener. The wait
        // message is shown last.
        SocketClient.getInstance().connect(MainMidlet.IP, MainMidlet.PORT);
        ItemManager.getInstance().setListener(Config.instance);
        ItemManager.getInstance().register(this.accountField.getText(), this.passwordField.getText());
        GameCanvas.showWaiting("Xin chờ");
    }

    /**
     * In normal mode the menu lists seven entries then Exit. In register or forgot mode it lists
     * only a return to login then Exit, so Exit is always the final entry.
     */
    protected final void showMenu() {
        Vector<Button> vector = new Vector<Button>();
        if (!this.registerMode && !this.forgotMode) {
            vector.addElement(new Button("Đăng ký", new AcceptOfferReverseSortAction(this)));
            vector.addElement(new Button("Quên mật khẩu", new AcceptOfferSortAction(this)));
            vector.addElement(new Button("Diễn đàn", new MoveToForumAction(this)));
            vector.addElement(new Button("Cập nhật phiên bản", new UpdateConfirmCommand(this)));
            vector.addElement(new Button("Xóa dữ liệu", new ClearSavedDataCommand(this)));
            vector.addElement(new Button("Hướng dẫn", new ShowGuideCommand(this)));
            vector.addElement(new Button("Giới thiệu", new ShowNoticeCommand(this)));
        } else {
            vector.addElement(new Button("Đăng nhập", new ResolveNoSwapAction(this)));
        }
        vector.addElement(new Button("Thoát", new ExitConfirmCommand(this)));
        GameCanvas.menu.show(vector, 0);
    }

    /**
     * Sends a login with the account, password and app version. Both account and password must be
     * non-empty, and only then is the wait message shown and the connection opened. The remember
     * choice is saved right after the request is sent, before any reply.
     */
    protected final void saveCredentials() {
        if (this.accountField.getText().length() == 0 || this.passwordField.getText().length() == 0) {
            GameCanvas.showMessage("Vui lòng nhập đầy đủ thông tin");
            return;
        }
        GameCanvas.showWaiting("Xin chờ");
        SocketClient.getInstance().connect(MainMidlet.IP, MainMidlet.PORT);
        ItemManager.getInstance().setListener(Config.instance);
        ItemManager.getInstance().login(this.accountField.getText(), this.passwordField.getText(), MainMidlet.version);
        // If remember is on, it stores 0 and the texts read from GameCanvas.loginScreen. If it is
        // off, it stores 1 and blanks both strings, so the constructor restores empty fields next
        // time.
        if (this.rememberLogin) {
            RandomUtil.saveInt("oncheck", 0);
            RandomUtil.saveString("onac", GameCanvas.loginScreen.accountField.getText());
            RandomUtil.saveString("onpass", GameCanvas.loginScreen.passwordField.getText());
            return;
        }
        RandomUtil.saveInt("oncheck", 1);
        RandomUtil.saveString("onac", "");
        RandomUtil.saveString("onpass", "");
    }

    public final void update() {
        InputField field;
        if (this.accountField.x != this.fieldTargetX) {
            field = this.accountField;
            // Each field moves half the remaining gap, rounded up by the +1, so a gap of 1 still
            // closes. For example, from -90 to 90 the x goes 0, 45, 68, 79, 85, 88, 89, 90.
            field.x += this.fieldTargetX - this.accountField.x + 1 >> 1;
        }
        if (this.passwordField.x != this.fieldTargetX) {
            field = this.passwordField;
            field.x += this.fieldTargetX - this.passwordField.x + 1 >> 1;
        }
        if (this.retypeField.x != this.fieldTargetX) {
            field = this.retypeField;
            field.x += this.fieldTargetX - this.retypeField.x + 1 >> 1;
        }
        int i = 0;
        while (i < this.fishes.length) {
            this.fishes[i].move();
            ++i;
        }
        this.accountField.update();
        this.passwordField.update();
        // The retype field is updated only in register mode, which matches paint() drawing it only
        // then.
        if (this.registerMode) {
            this.retypeField.update();
        }
        FishPondScreen.getInstance().moveBubbles();
        // The centre command is chosen by priority: forgot mode, then register mode, then row 2
        // (the remember button), otherwise login.
        if (this.forgotMode) {
            this.centerCommand = this.forgotButton;
        } else if (this.registerMode) {
            this.centerCommand = this.registerButton;
        } else if (this.selectedIndex == 2) {
            this.centerCommand = this.rememberButton;
            // The remember button is relabelled every frame so it names the opposite of the
            // current rememberLogin value.
            if (this.rememberLogin) {
                ((Button)this.centerCommand).label = "Không";
            } else {
                ((Button)this.centerCommand).label = "Nhớ";
            }
        } else {
            this.centerCommand = this.loginButton;
        }
        if (this.panelY != this.titleY) {
            // titleY moves half the remaining gap to panelY each frame. For example, with panelY
            // 90 it goes -50, 20, 55, 72 and so on.
            this.titleY += this.panelY - this.titleY >> 1;
        }
        // bouncing title animation
        if (this.bounceSpeed >= 0) {
            // The title falls with its speed growing by 2 each frame, giving offsets -40, -38,
            // -34, -28, -20, -10, 2. Passing 0 flips the direction and takes 4 off the speed, so
            // it rises from speed 10 and turns down again at speed 0. The block stops once that
            // subtraction makes the speed negative.
            this.bounceOffset += this.bounceDirection * this.bounceSpeed;
            this.bounceSpeed += this.bounceDirection << 1;
            if (this.bounceSpeed <= 0) {
                this.bounceDirection = -this.bounceDirection;
            }
            if (this.bounceOffset > 0) {
                this.bounceDirection = -this.bounceDirection;
                this.bounceSpeed -= 4;
            }
        }
        ScreenPosition item = this.floatingItems[0];
        // The item moves left 1 to 3 pixels a frame. Past x -50 it reappears 20 pixels beyond the
        // right edge with a new random height and a speed of 0 or 1.
        item.posX -= item.speed + 1;
        if (item.posX < -50) {
            item.posX = main.GameCanvas.screenWidth + 20;
            item.posY = RandomUtil.random(main.GameCanvas.halfHeight) + 20;
            item.speed = Math.abs(RandomUtil.random(2)) % 2;
        }
    }

    public final void paint(Graphics g) {
        // Shifts left by fullWidth/2 - screenWidth/2 so the middle of the full-width background
        // sits mid-screen. Its bottom 20 pixels fall below the screen edge.
        g.translate(- (GameCanvas.fullWidth / 2 - main.GameCanvas.screenWidth / 2), 0);
        g.drawImage(this.backgroundImage, 0, main.GameCanvas.screenHeight - this.backgroundImage.getHeight() + 20, 0);
        // Bubbles are painted in the same shifted coordinates as the background.
        FishPondScreen.getInstance().paintBubbles(g);
        // Subtracting the current translation returns the origin to 0,0 for the panel and fields.
        g.translate(- g.getTranslateX(), - g.getTranslateY());
        g.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
        // The panel starts 68 pixels left of the account field, or 48 on screens 200 pixels wide
        // or narrower.
        int x = this.accountField.x - 68;
        if (main.GameCanvas.screenWidth <= 200) {
            x = this.accountField.x - 48;
        }
        Drawer.drawLogo(g, main.GameCanvas.halfWidth, this.titleY + this.bounceOffset);
        // A width of screenWidth - 2x keeps the panel the same distance from both edges. Its
        // height is fixed at 110.
        Drawer.drawPanel(g, x, this.panelY + 30, main.GameCanvas.screenWidth - (x << 1), 110);
        // On wide screens only, the fields are painted 12 pixels right and the labels are measured
        // from that shifted x. The shift is undone at the end of the wide-label branch below.
        if (main.GameCanvas.screenWidth > 200) {
            InputField field;
            field = this.accountField;
            field.x += 12;
            field = this.passwordField;
            field.x += 12;
            field = this.retypeField;
            field.x += 12;
        }
        this.accountField.paint(g);
        // In forgot mode only the account field is shown and labelled.
        if (!this.forgotMode) {
            this.passwordField.paint(g);
        }
        if (this.registerMode) {
            this.retypeField.paint(g);
        }
        // The full-screen clip is set again after the fields paint, before the labels are drawn.
        g.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
        if (main.GameCanvas.screenWidth > 200) {
            // Wide screens get full-word labels about 72-75 pixels left of each field. Narrow
            // screens get short labels 35 pixels left.
            TextRenderer.drawText(g, "Tài khoản", this.accountField.x - 75, this.accountField.y + 4, 3801117, 0);
            if (!this.forgotMode) {
                TextRenderer.drawText(g, "Mật khẩu", this.passwordField.x - 72, this.passwordField.y + 4, 3801117, 0);
            }
            if (this.registerMode) {
                TextRenderer.drawText(g, "Nhập lại", this.retypeField.x - 72, this.retypeField.y - 3, 3801117, 0);
                TextRenderer.drawText(g, "Mật khẩu", this.retypeField.x - 72, this.retypeField.y + 11, 3801117, 0);
            }
            // the 12 pixels are for drawing only: the fields keep their own x
            this.accountField.x -= 12;
            this.passwordField.x -= 12;
            this.retypeField.x -= 12;
        } else {
            TextRenderer.drawText(g, "TK:", this.accountField.x - 35, this.accountField.y + 4, 3801117, 0);
            if (!this.forgotMode) {
                TextRenderer.drawText(g, "MK:", this.passwordField.x - 35, this.passwordField.y + 4, 3801117, 0);
            }
            if (this.registerMode) {
                TextRenderer.drawText(g, "NL", this.retypeField.x - 35, this.retypeField.y - 3, 3801117, 0);
                TextRenderer.drawText(g, "MK", this.retypeField.x - 35, this.retypeField.y + 11, 3801117, 0);
            }
        }
        // The remember checkbox appears only in normal mode, in the row the retype field uses in
        // register mode.
        if (!this.registerMode && !this.forgotMode) {
            // The sprite is cut in 12-pixel rows: row 0 is unselected, row 1 selected, and the row
            // at y 24 is overlaid when rememberLogin is set. Anchor 20 is Graphics.TOP |
            // Graphics.LEFT.
            g.drawRegion(this.checkboxImage, 0, (this.selectedIndex == 2 ? 1 : 0) * 12, 12, 12, 0, this.rememberX, this.retypeField.y + 11, 20);
            if (this.rememberLogin) {
                g.drawRegion(this.checkboxImage, 0, 24, 12, 12, 0, this.rememberX, this.retypeField.y + 11, 20);
            }
            TextRenderer.drawText(g, "Nhớ thông tin", this.rememberX + 15, this.retypeField.y + 10, 3801117, 0);
        }
        TextRenderer.drawText(g, this.versionText, main.GameCanvas.screenWidth - 5, 2, 16777215, 0, 24);
        // The base screen paints last, so its command bar is drawn over the scene.
        super.paint(g);
    }

    public final void handleInput() {
        // A tap only changes selectedIndex. Focus and rightCommand are updated only in the key
        // branch below.
        if (main.GameCanvas.pointerPressed) {
            int offset = 0;
            if (main.GameCanvas.screenWidth > 200) {
                offset = 10;
            }
            // The hit box is 93 by 12 around the checkbox, 10 pixels further right on wide
            // screens. For example, with fieldTargetX 90 on a wide screen it starts at x 70, y
            // halfHeight + 31.
            if (GameCanvas.isPointerIn(this.fieldTargetX - 30 + offset, main.GameCanvas.halfHeight + 31, 93, 12)) {
                // The first tap on the box selects row 2. A second tap while row 2 is selected
                // runs the remember button's action, but not in register mode.
                if (this.registerMode || this.selectedIndex != 2) {
                    this.selectedIndex = 2;
                } else {
                    this.rememberButton.action.run();
                }
            } else {
                // A tap anywhere outside the box selects the password row.
                this.selectedIndex = 1;
            }
        }
        if (GameCanvas.keys[2]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 2;
            }
        } else if (GameCanvas.keys[8]) {
            ++this.selectedIndex;
            if (this.selectedIndex > 2) {
                this.selectedIndex = 0;
            }
        }
        // The input state is reset so one press moves one row. Focus and the right soft command
        // then follow selectedIndex.
        if (GameCanvas.keys[2] || GameCanvas.keys[8]) {
            main.GameCanvas.resetInput();
            if (this.selectedIndex == 1) {
                this.accountField.focused = false;
                this.passwordField.focused = true;
                this.retypeField.focused = false;
                this.rightCommand = this.passwordField.inputCommand;
            } else if (this.selectedIndex == 0) {
                this.accountField.focused = true;
                this.passwordField.focused = false;
                this.retypeField.focused = false;
                this.rightCommand = this.accountField.inputCommand;
            } else {
                this.accountField.focused = false;
                this.passwordField.focused = false;
                if (this.registerMode) {
                    this.retypeField.focused = true;
                    this.rightCommand = this.retypeField.inputCommand;
                }
            }
        }
        super.handleInput();
    }

    /**
     * Keys go to the first focused field. The retype field gets them only in register mode. The
     * base screen sees every key afterwards.
     */
    public final void handleKey(int keyCode) {
        if (this.accountField.focused) {
            this.accountField.handleKey(keyCode);
        } else if (this.passwordField.focused) {
            this.passwordField.handleKey(keyCode);
        } else if (this.registerMode && this.retypeField.focused) {
            this.retypeField.handleKey(keyCode);
        }
        super.handleKey(keyCode);
    }

    /**
     * The negative x puts each field off the left edge. update() then eases it toward
     * fieldTargetX.
     */
    public final void resetFieldPositions() {
        this.accountField.x = - this.fieldTargetX;
        this.passwordField.x = - this.fieldTargetX;
        this.retypeField.x = - this.fieldTargetX;
    }

    /**
     * The SMS text is "<syntax> <account> <refcode>", sent to the given number with success and
     * failure notices as callbacks.
     */
    public final void sendRegisterSms(String syntax, String number) {
        MainMidlet.sendSMS(new StringBuffer().append(syntax).append(" ").append(this.accountField.getText()).append(" ").append(MainMidlet.refcode).toString(), number, new SendSuccessNoticeAlt(this), new SendFailedNoticeAlt(this));
    }

    /**
     * The SMS text is "<syntax> <account> <password> <refcode>", with separate success and failure
     * notices.
     */
    public final void sendResetSms(String syntax, String number) {
        MainMidlet.sendSMS(new StringBuffer().append(syntax).append(" ").append(this.accountField.getText()).append(" ").append(this.passwordField.getText()).append(" ").append(MainMidlet.refcode).toString(), number, new SendSuccessNotice(this), new SendFailedNotice(this));
    }

    /**
     * Only the account must be non-empty. It then connects, sets Config as listener, requests the
     * password for that account and shows the wait message.
     */
    static void doLogin(LoginScreen screen) {
        if (screen.accountField.getText().equals("")) {
            GameCanvas.showMessage("Vui lòng nhập đầy đủ thông tin");
            return;
        }
        SocketClient.getInstance().connect(MainMidlet.IP, MainMidlet.PORT);
        ItemManager.getInstance().setListener(Config.instance);
        ItemManager.getInstance().requestPassword(screen.accountField.getText());
        GameCanvas.showWaiting("Xin chờ");
    }
}
