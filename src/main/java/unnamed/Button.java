package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled command: a soft key, a menu entry or a dialog answer. Subclasses draw an icon in
 * draw().
 */
public class Button {
    public String label;
    public Action action;

    /**
     * action may be null; choosing the button then does nothing.
     */
    public Button(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    public final void setText(String text) {
        this.label = text;
    }

    /**
     * Icon hook for menu entries that show a picture; a plain button has none.
     */
    public void draw(Graphics g, int x, int y) {
    }
}
