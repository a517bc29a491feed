package unnamed;

/**
 * An owned pot (kind 1).
 */
public final class NpcItem extends ItemCard {
   public NpcItem() {
      this.itemId = 1;
   }
}
