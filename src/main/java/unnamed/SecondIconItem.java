/*
 * A menu button that draws tool icon 7 from the shared ImageCache at x, ten pixels above y,
 * leaving label and action to Button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Displays an image in a menu item
  */
final class SecondIconItem extends Button
{
  SecondIconItem(final MainMenu parent, final String label, final Action action)
  {
    super(label, action);
  }

  public final void draw(final Graphics graphics, final int x, final int y)
  {
    ImageCache.instance.drawToolIcon(graphics, 7, x, y - 10, 0);
  }
}
