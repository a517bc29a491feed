/*
 * Turns feeding off and puts back the pond screen's function and pond soft keys.
 */
package unnamed;

final class ResetViewAction implements Action {

   private final FishPondScreen owner;


   ResetViewAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.feeding = false;
      this.owner.rightCommand = FishPondScreen.getFunctionCommand(this.owner);
      this.owner.centerCommand = FishPondScreen.getPondCommand(this.owner);
   }
}
