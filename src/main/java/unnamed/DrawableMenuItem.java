/*
 * A menu button whose draw hands off to its ItemInfoPanel, which draws its icon at the given x and
 * five pixels above y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A menu item that draws an info panel
 */
final class DrawableMenuItem extends Button
{
  private final ItemInfoPanel drawable;

  DrawableMenuItem(FishPondScreen game, String label, Action action, ItemInfoPanel drawable)
  {
    super(label, action);
    this.drawable = drawable;
  }

  public final void draw(final Graphics graphics, final int x, final int y)
  {
    drawable.drawIcon(graphics, x, y - 5, true);
  }
}
