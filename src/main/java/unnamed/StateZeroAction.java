package unnamed;

import main.GameCanvas;

final class StateZeroAction implements Action {
   private final AccountModeForm form;

   StateZeroAction(AccountModeForm form) {
      this.form = form;
   }

   public final void run() {
      if(AccountModeForm.getOwner(this.form).mode != 0) {
         LoadingIndicator.getInstance().hide();
         GameCanvas.showWaiting("Xin chờ");
         AccountModeForm.getOwner(this.form).mode = 0;
         ItemManager.getInstance().requestMode(AccountModeForm.getOwner(this.form).mode);
      }

   }
}
