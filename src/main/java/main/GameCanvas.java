package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.Button;
import unnamed.Config;
import unnamed.FishPondScreen;
import unnamed.InputDialog;
import unnamed.LoginScreen;
import unnamed.Menu;
import unnamed.MessageDialog;
import unnamed.QuestCompletePopup;
import unnamed.ScreenState;

/**
 * The game's one Canvas. Its loop thread runs a frame about every 50 ms: the server's replies
 * that arrived since the last frame are applied, then input goes to the top
 * layer (reward popup, message box, input dialog, menu, else the current screen), then the
 * current screen updates, then everything is painted with the menu and the dialogs on top.
 * Key and pointer events are collected as they arrive and handed to the frame that follows; the
 * flags last one frame unless a reader clears them first.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Target frame length. The loop sleeps whatever is left of it, but never less than 5 ms, so a
     * slow frame still yields to the event thread.
     */
    private static final int FRAME_MS = 50;

    public static GameCanvas instance;

    // geometry, set from the canvas size (a 240 x 320 device)
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    /**
     * Height of the soft-key boxes. layoutScreen puts their top edge this far above the bottom,
     * for example 320 - 22 = 298.
     */
    public static int softKeyHeight = 22;
    public static int dialogWidth;
    /** Width of the pond world, which scrolls sideways. */
    public static int worldWidth;
    public static int worldHeight;
    /** Width of the login screen's background strip. */
    public static int fullWidth;
    /** Depth of the water band at the bottom of the screen where fish swim. */
    public static int topMargin;
    public static int scrollStep = 30;
    /** Where a fish put into the pond first appears. */
    public static int spawnX;
    public static int spawnY;

    // input: index 2 up, 4 left, 5 fire, 6 right, 8 down, 12 left soft key, 13 right soft key
    public static boolean[] keys = new boolean[14];
    /** Digit keys 0-9 pressed this frame. */
    public static boolean[] keyTyped = new boolean[10];
    /** A tap this frame. */
    public static boolean pointerPressed;
    /** The pointer is held down. */
    public static boolean pointerDown;
    public static int pointerX;
    public static int pointerY;
    public static int pointerStartX;
    public static int pointerStartY;
    /** Points of the drag under way, empty when the pointer is up. */
    public static Vector dragPoints = new Vector();

    // screens and layers
    public static BaseScreen currentScreen;
    public static ScreenState screenState = ScreenState.getInstance();
    public static LoginScreen loginScreen;
    public static FishPondScreen pondScreen;
    /** Message tab the mail icon opens; negative keeps the tab shown last. */
    public static int messageTab = -1;
    /** Chat tab a friend's "Chat" opens; negative keeps the tab shown last. */
    public static int chatTab = -1;
    public static Menu menu = new Menu();
    /** The same menu, reset when the pond is reset. */
    public static Menu menuBar = menu;
    public static MessageDialog messageBox = new MessageDialog();
    /** The text-entry box; textInput is the same box. */
    public static InputDialog dialog = new InputDialog();
    public static InputDialog textInput = dialog;
    /** The input box last opened by a caller. */
    public static InputDialog currentDialog;
    /** The input box shown, null when none. */
    public static InputDialog activeDialog;
    private static QuestCompletePopup rewardPopup;

    // events collected between frames
    private static final Object lock = new Object();
    private static final boolean[] pendingKeys = new boolean[14];
    private static final boolean[] pendingTyped = new boolean[10];
    private static final int[] pendingCodes = new int[16];
    private static int pendingCodeCount;
    private static boolean pendingTap;

    private volatile boolean running;

    public GameCanvas() {
        instance = this;
        this.setFullScreenMode(true);
        this.layoutScreen(this.getWidth(), this.getHeight());
    }

    private void layoutScreen(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        halfWidth = width / 2;
        halfHeight = height / 2;
        // Example: a width of 240 gives 200, and a width of 176 gives 156, which leaves 10 pixels
        // on each side.
        dialogWidth = width > 220 ? 200 : width - 20;
        // Example: a screen 240 wide gives a 480-wide world, so spawnX is 240.
        worldWidth = width * 2;
        worldHeight = height;
        fullWidth = worldWidth;
        // Example: a height of 320 gives 230.
        topMargin = height - 90;
        spawnX = worldWidth / 2;
        spawnY = height / 2;
        BaseScreen.Region[] regions = BaseScreen.regions;
        regions[0].x = 0;
        // The centre box is 40 wide, so halfWidth - 20 centres it: 100 on a 240-wide screen. The
        // right box starts at 200.
        regions[1].x = halfWidth - 20;
        regions[2].x = width - 40;
        for (int i = 0; i < 3; ++i) {
            regions[i].y = height - softKeyHeight;
        }
    }

    /**
     * Laying out again moves the soft-key boxes along with the new size.
     */
    protected void sizeChanged(int w, int h) {
        this.layoutScreen(w, h);
    }

    public final void start() {
        // The flag is set before the thread starts, so the loop's first check passes.
        this.running = true;
        new Thread(this).start();
    }

    public final void stop() {
        // The loop finishes the frame under way and then ends. The field is volatile, so the loop
        // thread sees the change.
        this.running = false;
    }

    public void run() {
        while (this.running) {
            long start = System.currentTimeMillis();
            try {
                // Any Throwable from a frame is printed and the loop goes on, so one failing reply
                // or handler does not stop the game.
                this.frame();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            this.repaint();
            // The frame is painted synchronously before the sleep, so every update is drawn before
            // the next one starts.
            this.serviceRepaints();
            // Example: a frame of 30 ms sleeps 20 ms, and a frame of 48 ms sleeps the 5 ms floor.
            long rest = FRAME_MS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void frame() {
        // Server replies are applied first, so this frame's input acts on the latest state.
        Config.instance.applyQueued();
        int[] codes;
        int codeCount;
        // The event thread fills the pending arrays under the same lock. They are merged and
        // cleared in one block, so a press that arrives during the frame waits for the next one.
        synchronized (lock) {
            for (int i = 0; i < keys.length; ++i) {
                keys[i] |= pendingKeys[i];
                pendingKeys[i] = false;
            }
            for (int i = 0; i < keyTyped.length; ++i) {
                keyTyped[i] |= pendingTyped[i];
                pendingTyped[i] = false;
            }
            pointerPressed |= pendingTap;
            pendingTap = false;
            codeCount = pendingCodeCount;
            // The codes are copied out so the handlers run without holding the lock. At most 16
            // codes reach one frame.
            codes = new int[codeCount];
            System.arraycopy(pendingCodes, 0, codes, 0, codeCount);
            pendingCodeCount = 0;
        }
        BaseScreen screen = currentScreen;
        InputDialog input = activeDialog;
        // Raw codes go to an open input box first. The screen gets them only when no popup,
        // message box or menu is up; otherwise they are dropped.
        boolean inputDialog = input != null && input.active;
        for (int i = 0; i < codeCount; ++i) {
            if (inputDialog) {
                input.handleKey(codes[i]);
            } else if (screen != null && rewardPopup == null && !messageBox.visible && !menu.visible) {
                screen.handleKey(codes[i]);
            }
        }
        // Only one layer takes input per frame, in this order. Here the message box comes before
        // the input box, unlike the routing of raw codes above.
        QuestCompletePopup popup = rewardPopup;
        if (popup != null) {
            popup.update();
        } else if (messageBox.visible) {
            messageBox.handleInput();
        } else if (inputDialog) {
            input.handleInput();
        } else if (menu.visible) {
            menu.handleInput();
        } else if (screen != null) {
            screen.handleInput();
        }
        // Read again because handleInput may have switched screens. The new screen then updates in
        // this same frame.
        screen = currentScreen;
        if (screen != null) {
            screen.update();
        }
        input = activeDialog;
        if (input != null && input.active) {
            input.update();
        }
        // The menu updates every frame, even while hidden.
        menu.update();
        // Any flag no reader consumed is dropped here, so a press lasts exactly one frame.
        clearFrameInput();
    }

    private static void clearFrameInput() {
        for (int i = 0; i < keys.length; ++i) {
            keys[i] = false;
        }
        for (int i = 0; i < keyTyped.length; ++i) {
            keyTyped[i] = false;
        }
        pointerPressed = false;
    }

    protected void paint(Graphics g) {
        try {
            // The Graphics may arrive translated or clipped, so both are reset before the black
            // fill. The layers follow, and each one drawn later lies on top.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            BaseScreen screen = currentScreen;
            if (screen != null) {
                screen.paint(g);
            }
            if (menu.visible) {
                menu.paint(g);
            }
            InputDialog input = activeDialog;
            if (input != null && input.active) {
                input.paint(g);
            }
            if (messageBox.visible) {
                messageBox.paint(g);
            }
            QuestCompletePopup popup = rewardPopup;
            if (popup != null) {
                // Reset again because the layers painted before may have left the Graphics
                // translated or clipped.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, screenWidth, screenHeight);
                popup.paint(g);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // ---- key and pointer events (event thread) ----

    protected void keyPressed(int keyCode) {
        synchronized (lock) {
            if (keyCode >= '0' && keyCode <= '9') {
                // digits only count as typed: they also go to text fields, so they do not steer
                pendingTyped[keyCode - '0'] = true;
            } else if (keyCode == -6) {
                pendingKeys[12] = true;
            } else if (keyCode == -7) {
                pendingKeys[13] = true;
            } else if (keyCode < 0) {
                int action = 0;
                try {
                    action = this.getGameAction(keyCode);
                } catch (IllegalArgumentException e) {
                    action = 0;
                }
                switch (action) {
                case UP:
                    pendingKeys[2] = true;
                    break;
                case LEFT:
                    pendingKeys[4] = true;
                    break;
                case FIRE:
                    pendingKeys[5] = true;
                    break;
                case RIGHT:
                    pendingKeys[6] = true;
                    break;
                case DOWN:
                    pendingKeys[8] = true;
                    break;
                default:
                    break;
                }
            }
            // Codes beyond 16 in one frame are dropped, though their flags above are still set.
            if (pendingCodeCount < pendingCodes.length) {
                pendingCodes[pendingCodeCount++] = keyCode;
            }
        }
    }

    /**
     * A held key repeats as fresh presses, so holding an arrow keeps moving.
     */
    protected void keyRepeated(int keyCode) {
        this.keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        synchronized (lock) {
            pointerX = x;
            pointerY = y;
            // The start point is kept for measuring a drag. The drag list is emptied so each press
            // begins a new drag.
            pointerStartX = x;
            pointerStartY = y;
            pointerDown = true;
            pendingTap = true;
            dragPoints.removeAllElements();
        }
    }

    protected void pointerDragged(int x, int y) {
        synchronized (lock) {
            pointerX = x;
            pointerY = y;
            // Each point is stored as an int[2] holding {x, y}.
            dragPoints.addElement(new int[] { x, y });
        }
    }

    protected void pointerReleased(int x, int y) {
        synchronized (lock) {
            pointerX = x;
            pointerY = y;
            pointerDown = false;
            dragPoints.removeAllElements();
        }
    }

    protected void showNotify() {
        this.setFullScreenMode(true);
    }

    // ---- helpers for the screens ----

    public static boolean isPointerIn(int x, int y, int w, int h) {
        // The range is half-open: a box at x 0 with width 40 takes pointer x 0 to 39.
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** Forgets the keys and the tap of this frame. */
    public static void resetInput() {
        clearFrameInput();
    }

    public static void refresh() {
        if (instance != null) {
            instance.repaint();
        }
    }

    public static void showMessage(String text) {
        messageBox.showMessage(text, null);
    }

    public static void showMessage(String text, unnamed.Action onOk) {
        messageBox.showMessage(text, onOk);
    }

    public static void showConfirm(String text, unnamed.Action onYes) {
        messageBox.showConfirm(text, onYes);
    }

    public static void showWaiting(String text) {
        messageBox.showWaiting(text);
    }

    /** A titled list of buttons; choosing one closes the list and runs it. */
    public static void showMenu(String title, Vector buttons) {
        messageBox.showList(title, buttons);
    }

    /** The quest reward popup: gold, xu and experience, reward items and one button. */
    public static void showReward(short level, short gold, short xu, short exp, Vector rewards, Button button) {
        QuestCompletePopup popup = new QuestCompletePopup();
        popup.init(level, gold, xu, exp, rewards);
        popup.setButton(button);
        // The message box is hidden so the popup alone takes input, since it comes first in
        // frame().
        messageBox.visible = false;
        rewardPopup = popup;
        // Clears the press that triggered the reward, so it cannot reach the popup.
        resetInput();
    }

    /** Closes the message box, the reward popup and the input box. */
    public static void closeDialog() {
        messageBox.visible = false;
        rewardPopup = null;
        // Only the shared box is deactivated; activeDialog is just let go.
        dialog.active = false;
        activeDialog = null;
    }

    public static void closeMenu() {
        menu.visible = false;
    }
}
