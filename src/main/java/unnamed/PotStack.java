package unnamed;

/**
 * One fish slot of a pond; fish is null while the slot is empty.
 */
public final class PotStack {
   public Fish2 fish;

   /** Once a frame: the fish swims (its once-a-second life is TickTask's). */
   public final void update() {
      if (this.fish != null) {
         this.fish.move();
      }
   }

   /**
    * Harvest: the fish's life cycle ends, but it stays in the slot (with its position) until the
    * slot is cleared.
    */
   public final void collect() {
      if (this.fish != null) {
         this.fish.reset();
      }
   }

   /** Empties the slot. */
   public final void dispose() {
      // release() runs before the slot lets go of the fish; after that, update and collect skip
      // this slot.
      if (this.fish != null) {
         this.fish.release();
         this.fish = null;
      }
   }
}
