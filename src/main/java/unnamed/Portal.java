package unnamed;

/**
 * Pot table entry (kind 1). Only kind and id are stored, so every pot carries the default name
 * and shows its price lines alone.
 */
public final class Portal extends Mail {
   /**
    * The name is fixed, so every pot entry shows "Chậu".
    */
   public Portal() {
      this.name = "Chậu";
   }
}
