/*
 * Receives commands from the TextBox an InputField opens. A command labelled "OK" copies the typed
 * text into the field, and every command then shows the game canvas again in full-screen mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener {
    private final InputField field;
    private final TextBox textBox;

    TextBoxCommandListener(InputField field, TextBox textBox) {
        this.field = field;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getLabel().equals("OK")) {
            this.field.setText(this.textBox.getString());
        }

        // Uses the static midlet and canvas that LoginScreen's constructor assigns.
        Display.getDisplay(InputField.midlet).setCurrent(InputField.canvas);
        InputField.canvas.setFullScreenMode(true);
    }
}
