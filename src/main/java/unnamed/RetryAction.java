/*
 * Action whose run calls refresh on the ChatManager it was built with.
 */
package unnamed;

final class RetryAction implements Action {
   private final ChatManager owner;

   RetryAction(final ChatManager owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.refresh();
   }
}
