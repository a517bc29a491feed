package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

/**
 * "Tùy chọn", reached from the pond's "Menu": the own card, the password, the friend search and the
 * friend-request setting, whose answer ("Đồng ý" / "Không Đồng ý") shows on row 4.
 */
public final class MenuScreen implements Action {
    /** Where the friend-request setting is kept: 0 asks, 1 refuses every request. */
    static final String ACCEPT_KEY = "acceptMode";
    private static MenuScreen instance;
    private final ButtonGroup group = new ButtonGroup();

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    private MenuScreen() {
        // Rows 3 and 4 both run a FriendSettingAction; run replaces row 4's label with the current
        // answer.
        ButtonGroup.setButtons(this.group, new Button[] {
                new Button("Thông tin", new ProfileAction()),
                new Button("Đổi mật khẩu", new PasswordMenuAction()),
                new Button("Tìm bạn bè", new SearchMenuAction()),
                new Button("Nhận lời mời kết bạn:", new FriendSettingAction(this)),
                new Button("Đồng ý", new FriendSettingAction(this)) });
    }

    public static ButtonGroup getButtons(MenuScreen screen) {
        return screen.group;
    }

    public final void run() {
        Button[] buttons = ButtonGroup.getButtons(this.group);
        // Only acceptMode 1 shows "Không Đồng ý"; every other value shows "Đồng ý".
        buttons[4].setText(MainMidlet.m_myPlayerInfo.acceptMode == 1 ? "Không Đồng ý" : "Đồng ý");
        Vector rows = new Vector();
        // A new Vector is built for each opening, because the menu keeps the one it is given.
        for (int i = 0; i < buttons.length; i++) {
            rows.addElement(buttons[i]);
        }
        GameCanvas.menu.show(rows, 0);
    }

    /** Keeps the friend-request setting for this and later sessions. */
    static void setAcceptMode(int mode) {
        // The in-memory value is set first, then saved under ACCEPT_KEY.
        MainMidlet.m_myPlayerInfo.acceptMode = mode;
        RandomUtil.saveInt(ACCEPT_KEY, mode);
    }
}
