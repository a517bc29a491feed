package unnamed;

/**
 * One table of a game room, as listed by ItemScreen: its number and whether it is locked.
 */
public final class ItemEntry {
   public int code;
   /**
    * True for a locked table; joinTable then needs its password.
    */
   public boolean needsPassword;
}
