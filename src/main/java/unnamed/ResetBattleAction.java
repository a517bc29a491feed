package unnamed;

final class ResetBattleAction implements Action {

   ResetBattleAction(BattleMenu menu) {}

   /**
    * Clears any selected mode before leaving the parent screen.
    */
   public final void run() {
      if(GameScreen.getInstance().modeIndex != -1) {
         GameScreen.getInstance().modeIndex = -1;
      }

      ParentScreen.getInstance().onExit();
   }
}
