package unnamed;

final class ResetAction2 implements Action {
   private final ExitConfirmCommand owner;

   ResetAction2(final ExitConfirmCommand owner) {
      this.owner = owner;
   }

   /**
    * Ends the app through LoginScreen.exitApp whatever the owner.
    */
   public final void run() {
      LoginScreen.exitApp();
   }
}
