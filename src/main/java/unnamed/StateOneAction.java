package unnamed;

import main.GameCanvas;

final class StateOneAction implements Action {
   private final RecordAction form;

   StateOneAction(RecordAction form) {
      this.form = form;
   }

   public final void run() {
      if(RecordAction.getOwner(this.form).modeIndex != 1) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         RecordAction.getOwner(this.form).modeIndex = 1;
         ItemManager.getInstance().requestMode(RecordAction.getOwner(this.form).modeIndex);
      }

   }
}
