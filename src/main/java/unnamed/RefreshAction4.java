/*
 * Action whose run calls refresh on the ChatManager it was built with.
 */
package unnamed;

final class RefreshAction4 implements Action {
   private final ChatManager owner;

   RefreshAction4(final ChatManager owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.refresh();
   }
}
