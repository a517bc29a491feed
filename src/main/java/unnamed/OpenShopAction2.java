/*
 * Opens GiftService for the target of PacketHandler3's current view; the handler argument is
 * ignored.
 */
package unnamed;

final class OpenShopAction2 implements Action {

   OpenShopAction2(PacketHandler3 handler) {}

   public final void run() {
      GiftService.getInstance().open(PacketHandler3.currentView.targetId);
   }
}
