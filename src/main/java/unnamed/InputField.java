package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import main.GameCanvas;

/**
 * A one-line text field drawn on the canvas. Keys typed while it has focus go in through
 * handleKey; its inputCommand opens the phone's TextBox for the whole text, and
 * TextBoxCommandListener brings the answer back. Modes: 0 text, 1 number, 2 password, 3 account
 * name.
 */
public final class InputField {
    /**
     * Must be set before openTextBox, which shows the TextBox on this MIDlet's display.
     */
    public static MIDlet midlet;
    public static GameCanvas canvas;
    /**
     * Caps the typed text and the TextBox alike.
     */
    private static final int MAX_LENGTH = 30;
    public int x;
    public int y;
    public int width;
    public int height;
    /** Blink counter of the caret. */
    public int cursor;
    /** Row of the field in its form. */
    public int index;
    public boolean focused;
    /** Soft-key command that opens the TextBox for this field. */
    public Button inputCommand;
    private int mode;
    private String text = "";

    public InputField() {
        this.inputCommand = new Button("Nhập", new RunAction(this));
    }

    /** Letters and digits only: account names may not hold other characters. */
    public static boolean isValidChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        // Null becomes the empty string, so getText never returns null.
        this.text = text == null ? "" : text;
    }

    /** Opens the phone's text editor on this field's text. */
    public final void openTextBox() {
        // Modes 0 and 3 both get ANY here, so the letters-and-digits rule of mode 3 holds only for
        // typed keys.
        int constraints = TextField.ANY;
        if (this.mode == 1) {
            constraints = TextField.NUMERIC;
        } else if (this.mode == 2) {
            constraints = TextField.ANY | TextField.PASSWORD;
        }
        // TextBox throws IllegalArgumentException when the text is longer than MAX_LENGTH or
        // breaks the constraints, such as letters in mode 1.
        TextBox textBox = new TextBox("Nhập", this.text, MAX_LENGTH, constraints);
        textBox.addCommand(new Command("OK", Command.OK, 1));
        textBox.addCommand(new Command("Hủy", Command.CANCEL, 2));
        textBox.setCommandListener(new TextBoxCommandListener(this, textBox));
        Display.getDisplay(midlet).setCurrent(textBox);
    }

    /** Adds a typed character, or removes the last one on backspace or the clear key. */
    public final void handleKey(int keyCode) {
        if (!this.focused) {
            return;
        }
        if (keyCode == 8 || keyCode == -8) {
            if (this.text.length() > 0) {
                this.text = this.text.substring(0, this.text.length() - 1);
            }
            return;
        }
        // Only printable ASCII 32..126 is taken, and only while the text is shorter than
        // MAX_LENGTH.
        if (keyCode < 32 || keyCode > 126 || this.text.length() >= MAX_LENGTH) {
            return;
        }
        char c = (char) keyCode;
        if (this.mode == 1 && (c < '0' || c > '9')) {
            return;
        }
        if (this.mode == 3 && !isValidChar(c)) {
            return;
        }
        this.text = this.text + c;
    }

    public final void update() {
        // paint shows the caret while bit 3 is clear, so it is on for 8 updates and off for 8.
        ++this.cursor;
    }

    public final void paint(Graphics g) {
        g.setColor(this.focused ? 16750848 : 7311872);
        g.fillRect(this.x - 1, this.y - 1, this.width + 2, this.height + 2);
        g.setColor(16777215);
        g.fillRect(this.x, this.y, this.width, this.height);
        String shown = this.text;
        // A password shows one star per character, and its width is measured on the stars.
        if (this.mode == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < this.text.length(); ++i) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        int textWidth = TextRenderer.font.stringWidth(shown);
        int textX = this.x + 3;
        // Shifts the text left so its end and the caret stay in view: 120 px of text in a 100 px
        // field starts 28 px left of x + 3.
        if (textWidth > this.width - 8) {
            textX -= textWidth - (this.width - 8);
        }
        // The clip keeps shifted text inside the box. Afterwards the full screen is set back, not
        // the previous clip.
        g.setClip(this.x, this.y, this.width, this.height);
        TextRenderer.drawText(g, shown, textX, this.y + 2, 0, Graphics.LEFT | Graphics.TOP);
        if (this.focused && (this.cursor & 8) == 0) {
            g.setColor(0);
            g.fillRect(textX + textWidth + 1, this.y + 3, 1, this.height - 6);
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
