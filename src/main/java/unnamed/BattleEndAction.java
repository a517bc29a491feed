package unnamed;

import main.MainMidlet;

final class BattleEndAction implements Action {

   private final GameScreen owner;


   BattleEndAction(GameScreen owner) {
      this.owner = owner;
   }

   /**
    * While the number input is open, this only closes it and resets its value to 1. Otherwise it
    * restores the pond commands.
    */
   public final void run() {
      if(GameScreen.isNumberInputOpen(this.owner)) {
         GameScreen.setNumberInputOpen(this.owner, false);
         GameScreen.resetInputNumber(this.owner, 1);
      } else {
         if(this.owner.visitorCard != null) {
            this.owner.centerCommand = GameScreen.getFunctionCommand(this.owner);
         } else {
            this.owner.centerCommand = GameScreen.getFunctionCommandAlt(this.owner);
         }

         this.owner.leftCommand = GameScreen.getMenuCommand(this.owner);
         // The owner of the pond viewing it gets the choose command; a visitor gets the pond
         // command.
         if(GameScreen.ownerId == MainMidlet.m_myPlayerInfo.id) {
            this.owner.rightCommand = GameScreen.getChooseCommandAlt(this.owner);
         } else {
            this.owner.rightCommand = GameScreen.getPondCommand(this.owner);
         }

         // In state 3 the selected fish goes back to its idle animation before the selection is
         // cleared.
         if(GameScreen.state == 3 && this.owner.fishes[this.owner.selectedIndex] != null) {
            this.owner.fishes[this.owner.selectedIndex].animation = this.owner.fishes[this.owner.selectedIndex].idleAnimation;
            this.owner.fishes[this.owner.selectedIndex].resetAnimation();
         }

         this.owner.selectedIndex = -1;
         GameScreen.state = 0;
      }
   }
}
