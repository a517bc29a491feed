package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * "Kỷ lục" in the ranking list: picks which ranking to show; the picked category is kept in the
 * pond's modeIndex and titles the list.
 */
final class AccountModeForm implements Action {
   private final FishPondScreen owner;

   AccountModeForm(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector buttons = new Vector();
      buttons.addElement(new Button("Đại ngư thụ", new StateZeroAction(this)));
      buttons.addElement(new Button("Đại ngư hiệu", new StateOneAction(this)));
      buttons.addElement(new Button("Đại ngư phú", new StateTwoAction(this)));
      buttons.addElement(new Button("Đại ngư phủ", new StateThreeAction(this)));
      // The current category is preselected. A negative modeIndex, meaning none picked yet,
      // selects the first entry.
      GameCanvas.menu.show(buttons, this.owner.modeIndex < 0 ? 0 : this.owner.modeIndex);
   }

   /**
    * This accessor lets the category actions reach the pond.
    */
   static FishPondScreen getOwner(AccountModeForm action) {
      return action.owner;
   }
}
