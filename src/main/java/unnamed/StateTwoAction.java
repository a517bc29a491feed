package unnamed;

import main.GameCanvas;

final class StateTwoAction implements Action {
   private final RecordAction form;

   StateTwoAction(RecordAction form) {
      this.form = form;
   }

   public final void run() {
      if(RecordAction.getOwner(this.form).modeIndex != 2) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         RecordAction.getOwner(this.form).modeIndex = 2;
         ItemManager.getInstance().requestMode(RecordAction.getOwner(this.form).modeIndex);
      }

   }
}
