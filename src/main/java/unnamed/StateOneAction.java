/*
 * Unless the owner's ranking mode is already 1, closes the parent screen, shows a wait message,
 * sets the mode to 1, then requests the ranking for that stored mode.
 */
package unnamed;

import main.GameCanvas;

final class StateOneAction implements Action {
   private final AccountModeForm form;

   StateOneAction(AccountModeForm form) {
      this.form = form;
   }

   public final void run() {
      if(AccountModeForm.getOwner(this.form).modeIndex != 1) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         AccountModeForm.getOwner(this.form).modeIndex = 1;
         ItemManager.getInstance().requestRanking(AccountModeForm.getOwner(this.form).modeIndex);
      }

   }
}
