package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract list entry whose subclasses supply three ways of drawing it.
 */
public abstract class ListItem {

   public String name;
   public String description = "";
   public int id;


   public abstract void drawIcon(Graphics g, int x, int y, boolean selected);

   public abstract void drawItemBounds(Graphics g, int x, int y, int width, int height, boolean selected);

   public abstract void drawItemAt(Graphics g, int x, int y);

   /**
    * Two items are equal when they have the same concrete class and id, whatever their names; the
    * constant hashCode keeps equal items sharing a hash.
    */
   public boolean equals(Object obj) {
      if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         ListItem other = (ListItem)obj;
         if(this.id != other.id) {
            return false;
         } else {
            return true;
         }
      }
   }

   public int hashCode() {
      return 7;
   }

   /**
    * Builds the one-based index, a space and the description: index 0 with description "Ruby"
    * gives "1 Ruby".
    */
   public final void setIndexLabel(int index) {
      this.name = new StringBuffer().append(index + 1).append(" ").append(this.description).toString();
   }
}
