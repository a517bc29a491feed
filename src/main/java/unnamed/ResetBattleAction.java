/*
 * Sets the pond screen's modeIndex back to -1, then exits the ParentScreen singleton; the menu
 * argument is ignored.
 */
package unnamed;

final class ResetBattleAction implements Action {

   ResetBattleAction(ParentScreen menu) {}

   public final void run() {
      if(FishPondScreen.getInstance().modeIndex != -1) {
         FishPondScreen.getInstance().modeIndex = -1;
      }

      ParentScreen.getInstance().onExit();
   }
}
