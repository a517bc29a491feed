package unnamed;

import javax.microedition.lcdui.Graphics;

/** A menu button that draws tool icon 6 next to its label position
 */
final class FirstIconItem extends Button
{

  FirstIconItem(final MainMenu parent, final String label, final Action action)
  {
    super(label, action);
  }

  /**
   * The icon is drawn 10 pixels above the given y, and the label is not drawn by this method.
   */
  public final void draw(final Graphics graphics, final int x, final int y)
  {
    ImageCache.instance.drawToolIcon(graphics, 6, x, y - 10, 0);
  }
}
