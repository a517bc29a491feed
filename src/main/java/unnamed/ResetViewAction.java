package unnamed;

final class ResetViewAction implements Action {

   private final GameScreen owner;


   ResetViewAction(GameScreen owner) {
      this.owner = owner;
   }

   /**
    * Ends feeding mode and restores the function and pond commands.
    */
   public final void run() {
      this.owner.feeding = false;
      this.owner.centerCommand = GameScreen.getFunctionCommand(this.owner);
      this.owner.rightCommand = GameScreen.getPondCommand(this.owner);
   }
}
