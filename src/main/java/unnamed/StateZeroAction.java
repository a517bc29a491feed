/*
 * Unless the owner's ranking mode is already 0, closes the parent screen, shows a wait message,
 * sets the mode to 0, then requests the ranking for that stored mode.
 */
package unnamed;

import main.GameCanvas;

final class StateZeroAction implements Action {
   private final AccountModeForm form;

   StateZeroAction(AccountModeForm form) {
      this.form = form;
   }

   public final void run() {
      if(AccountModeForm.getOwner(this.form).modeIndex != 0) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         AccountModeForm.getOwner(this.form).modeIndex = 0;
         ItemManager.getInstance().requestRanking(AccountModeForm.getOwner(this.form).modeIndex);
      }

   }
}
