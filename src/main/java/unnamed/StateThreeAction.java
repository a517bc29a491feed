/*
 * Unless the owner's ranking mode is already 3, closes the parent screen, shows a wait message,
 * sets the mode to 3, then requests the ranking for that stored mode.
 */
package unnamed;

import main.GameCanvas;

final class StateThreeAction implements Action {
   private final AccountModeForm form;

   StateThreeAction(AccountModeForm form) {
      this.form = form;
   }

   public final void run() {
      if(AccountModeForm.getOwner(this.form).modeIndex != 3) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         AccountModeForm.getOwner(this.form).modeIndex = 3;
         ItemManager.getInstance().requestRanking(AccountModeForm.getOwner(this.form).modeIndex);
      }

   }
}
