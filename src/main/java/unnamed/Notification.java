package unnamed;

/**
 * One cached image record: its slot index, version and bytes ("BI" + index in record storage).
 */
public final class Notification {
   public short index;
   public short version;
   public byte[] data;

   /** Drops the bytes once they are stored. */
   public final void release() {
      // Index and version are kept; only the bytes are dropped.
      this.data = null;
   }
}
