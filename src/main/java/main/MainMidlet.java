package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.AppLifecycle;
import unnamed.Crop;
import unnamed.FishPondScreen;
import unnamed.LoginScreen;

/**
 * The MIDlet. startApp reads the server address and the build's codes from the application
 * properties (Server-Host, Server-Port, MIDlet-Version, Refcode, Partner), shows the canvas and
 * the login screen, and starts the frame loop.
 */
public final class MainMidlet extends MIDlet {
    public static MainMidlet instance;
    /** The player logged in; filled in by the login reply. */
    public static Crop m_myPlayerInfo;
    public static String version = "1.0.0";
    public static String IP;
    public static int PORT;
    /** Referral code appended to the SMS syntaxes. */
    public static String refcode = "";
    /** Partner code appended to the portal address. */
    public static String partner = "";
    private GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause. The canvas already exists, so it is only shown again
        // and setup happens once.
        if (this.canvas != null) {
            Display.getDisplay(this).setCurrent(this.canvas);
            return;
        }
        instance = this;
        String value = this.getAppProperty("MIDlet-Version");
        if (value != null) {
            version = value;
        }
        // This is null when the property is absent.
        IP = this.getAppProperty("Server-Host");
        try {
            // A missing property (NullPointerException) or a non-number (NumberFormatException)
            // both leave PORT at 0.
            PORT = Integer.parseInt(this.getAppProperty("Server-Port").trim());
        } catch (RuntimeException e) {
            PORT = 0;
        }
        value = this.getAppProperty("Refcode");
        if (value != null) {
            refcode = value;
        }
        value = this.getAppProperty("Partner");
        if (value != null) {
            partner = value;
        }
        // The player record exists before any screen can read it.
        m_myPlayerInfo = new Crop();
        this.canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(this.canvas);
        GameCanvas.pondScreen = FishPondScreen.getInstance();
        GameCanvas.loginScreen = new LoginScreen();
        // The login screen becomes current before the loop starts, so the first frame already has
        // a screen.
        GameCanvas.loginScreen.onEnter();
        this.canvas.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        AppLifecycle.beforeExit();
    }

    /**
     * Sends a premium SMS. SMS stand-in: no SMS service is reachable from here, so every message
     * counts as not paid and onFail runs.
     */
    public static void sendSMS(String text, String number, Action onSent, Action onFail) {
        // onSent is never called here, and text and number are not used.
        if (onFail != null) {
            onFail.run();
        }
    }
}
