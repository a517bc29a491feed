/*
 * Action whose run calls onExit on the FriendPanel passed to its constructor.
 */
package unnamed;

final class CloseAction2 implements Action {
   private final FriendPanel owner;

   CloseAction2(final FriendPanel owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.onExit();
   }
}
