package unnamed;

/**
 * An owned pot (kind 1).
 */
public final class PotCard extends ItemCard {
   /**
    * itemId 1 marks the card as a pot, matching kind 1.
    */
   public PotCard() {
      this.itemId = 1;
   }
}
