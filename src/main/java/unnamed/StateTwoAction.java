/*
 * Unless the owner's ranking mode is already 2, closes the parent screen, shows a wait message,
 * sets the mode to 2, then requests the ranking for that stored mode.
 */
package unnamed;

import main.GameCanvas;

final class StateTwoAction implements Action {
   private final AccountModeForm form;

   StateTwoAction(AccountModeForm form) {
      this.form = form;
   }

   public final void run() {
      if(AccountModeForm.getOwner(this.form).modeIndex != 2) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         AccountModeForm.getOwner(this.form).modeIndex = 2;
         ItemManager.getInstance().requestRanking(AccountModeForm.getOwner(this.form).modeIndex);
      }

   }
}
