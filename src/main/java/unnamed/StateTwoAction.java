package unnamed;

import main.GameCanvas;

final class StateTwoAction implements Action {
   private final AccountModeForm form;

   StateTwoAction(AccountModeForm form) {
      this.form = form;
   }

   public final void run() {
      if(AccountModeForm.getOwner(this.form).mode != 2) {
         LoadingIndicator.getInstance().hide();
         GameCanvas.showWaiting("Xin chờ");
         AccountModeForm.getOwner(this.form).mode = 2;
         ItemManager.getInstance().requestMode(AccountModeForm.getOwner(this.form).mode);
      }

   }
}
