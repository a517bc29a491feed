/*
 * Handles a back command on the pond screen in two stages: an open number input is only closed and
 * its value reset to 1; otherwise the soft keys are rebuilt for the current pond, any selection is
 * dropped and the screen returns to state 0.
 */
package unnamed;

import main.MainMidlet;

final class BattleEndAction implements Action {

   private final FishPondScreen owner;


   BattleEndAction(FishPondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      if(FishPondScreen.isNumberInputOpen(this.owner)) {
         FishPondScreen.setNumberInputOpen(this.owner, false);
         FishPondScreen.resetInputNumber(this.owner, 1);
      } else {
         if(this.owner.visitorCard != null) {
            this.owner.rightCommand = FishPondScreen.getFunctionCommand(this.owner);
         } else {
            this.owner.rightCommand = FishPondScreen.getFunctionCommandAlt(this.owner);
         }

         this.owner.leftCommand = FishPondScreen.getMenuCommand(this.owner);
         // The center command differs when the pond being shown belongs to the logged-in player,
         // that is when ownerId equals their id.
         if(FishPondScreen.ownerId == MainMidlet.m_myPlayerInfo.id) {
            this.owner.centerCommand = FishPondScreen.getChooseCommandAlt(this.owner);
         } else {
            this.owner.centerCommand = FishPondScreen.getPondCommand(this.owner);
         }

         // In state 3 the selected decoration goes back to its saved cell before the selection is
         // cleared.
         if(FishPondScreen.state == 3 && this.owner.fishes[this.owner.selectedIndex] != null) {
            this.owner.fishes[this.owner.selectedIndex].cell = this.owner.fishes[this.owner.selectedIndex].savedCell;
            this.owner.fishes[this.owner.selectedIndex].updatePosition();
         }

         // Clearing the index only after the restore above keeps that step able to find the
         // selected fish.
         this.owner.selectedIndex = -1;
         FishPondScreen.state = 0;
      }
   }
}
