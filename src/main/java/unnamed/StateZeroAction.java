package unnamed;

import main.GameCanvas;

final class StateZeroAction implements Action {
   private final RecordAction form;

   StateZeroAction(RecordAction form) {
      this.form = form;
   }

   public final void run() {
      if(RecordAction.getOwner(this.form).modeIndex != 0) {
         ParentScreen.getInstance().onExit();
         GameCanvas.showWaiting("Xin chờ");
         RecordAction.getOwner(this.form).modeIndex = 0;
         ItemManager.getInstance().requestMode(RecordAction.getOwner(this.form).modeIndex);
      }

   }
}
