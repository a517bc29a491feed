package unnamed;

import main.GameCanvas;

final class StateThreeAction implements Action {
   private final RecordAction form;

   StateThreeAction(RecordAction form) {
      this.form = form;
   }

   public final void run() {
      if(RecordAction.getOwner(this.form).modeIndex != 3) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         RecordAction.getOwner(this.form).modeIndex = 3;
         ItemManager.getInstance().requestMode(RecordAction.getOwner(this.form).modeIndex);
      }

   }
}
