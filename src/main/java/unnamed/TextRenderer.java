package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the MIDP font. The static draws take a MIDP anchor (HCENTER 1, VCENTER 2,
 * LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64; 0 is TOP | LEFT); VCENTER is allowed here
 * too. The static {@link #font} measures strings and wraps text into lines.
 */
public final class TextRenderer {

    /** The font the game's text is drawn and measured with. */
    public static final TextRenderer font = new TextRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    /**
     * The small font is reached only through drawTextSmall.
     */
    private static final TextRenderer smallFont = new TextRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

    private final Font midpFont;

    private TextRenderer(Font midpFont) {
        this.midpFont = midpFont;
    }

    public final int getHeight() {
        return this.midpFont.getHeight();
    }

    public final int stringWidth(String s) {
        // null measures 0 instead of throwing.
        return s == null ? 0 : this.midpFont.stringWidth(s);
    }

    /**
     * Splits text into lines no wider than width, breaking at spaces and at '\n'. A word wider
     * than the line is cut between characters.
     */
    public final String[] wrap(String text, int width) {
        // null or empty text gives one empty line. Every '\n' starts a new line, and empty
        // paragraphs stay as empty lines. Runs of spaces are kept inside a line.
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        String[] paragraphs = split(text, "\n");
        for (int p = 0; p < paragraphs.length; ++p) {
            String[] words = split(paragraphs[p], " ");
            StringBuffer line = new StringBuffer();
            for (int w = 0; w < words.length; ++w) {
                String word = words[w];
                String candidate = line.length() == 0 ? word : line.toString() + " " + word;
                // A word joins the line while the whole candidate fits; otherwise the line is
                // closed and the word starts a new one.
                if (this.stringWidth(candidate) <= width) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.addElement(line.toString());
                    line.setLength(0);
                }
                // cut a word that does not fit on a line of its own
                while (word.length() > 1 && this.stringWidth(word) > width) {
                    int n = word.length() - 1;
                    // Takes the longest prefix that fits, but at least one character, so the word
                    // always gets shorter even when one character is wider than the line. Example:
                    // if 5 characters fit, a 12-character word gives 5, 5, and 2 left over to
                    // start the next line.
                    while (n > 1 && this.stringWidth(word.substring(0, n)) > width) {
                        --n;
                    }
                    lines.addElement(word.substring(0, n));
                    word = word.substring(n);
                }
                line.append(word);
            }
            // The last line of each paragraph is added even when it is empty.
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Splits text at every occurrence of sep; empty parts are kept. */
    public static String[] split(String text, String sep) {
        // Example: split("a,,b", ",") gives "a", "", "b"; text that ends with sep gives a trailing
        // "".
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(sep, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + sep.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void drawText(Graphics g, String s, int x, int y, int rgb, int anchor) {
        font.draw(g, s, x, y, rgb, anchor);
    }

    /** Draws s bordered: one pixel around in borderRgb, then s itself in rgb. */
    public static void drawText(Graphics g, String s, int x, int y, int rgb, int borderRgb, int anchor) {
        // The border is drawn at four 1 px offsets before the text, so the text on top keeps rgb.
        font.draw(g, s, x - 1, y, borderRgb, anchor);
        font.draw(g, s, x + 1, y, borderRgb, anchor);
        font.draw(g, s, x, y - 1, borderRgb, anchor);
        font.draw(g, s, x, y + 1, borderRgb, anchor);
        font.draw(g, s, x, y, rgb, anchor);
    }

    /** Bordered text whose border is black for light colours and white for dark ones. */
    public static void drawTextOutlined(Graphics g, String s, int x, int y, int rgb, int anchor) {
        // The sum of red, green and blue runs from 0 to 765, and above 382 counts as light.
        // Example: 0xFFFF00 sums to 510 and gets a black border.
        int brightness = (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF);
        drawText(g, s, x, y, rgb, brightness > 382 ? 0 : 0xFFFFFF, anchor);
    }

    public static void drawTextSmall(Graphics g, String s, int x, int y, int rgb, int anchor) {
        smallFont.draw(g, s, x, y, rgb, anchor);
    }

    private void draw(Graphics g, String s, int x, int y, int rgb, int anchor) {
        // null draws nothing.
        if (s == null) {
            return;
        }
        // HCENTER takes precedence over RIGHT; LEFT or no flag leaves x as it is.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= this.midpFont.stringWidth(s) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= this.midpFont.stringWidth(s);
        }
        // VCENTER is checked before BOTTOM and BASELINE, and TOP leaves y as it is. MIDP
        // drawString rejects VCENTER, so the shifted point is always drawn with TOP | LEFT.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= this.midpFont.getHeight() / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this.midpFont.getHeight();
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= this.midpFont.getBaselinePosition();
        }
        g.setFont(this.midpFont);
        g.setColor(rgb);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
