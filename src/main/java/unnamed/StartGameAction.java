/*
 * Starts the game action for the pet currently selected on the pet screen.
 */
package unnamed;

final class StartGameAction
implements Action {
    private final PetScreen pet;

    StartGameAction(PetScreen pet) {
        this.pet = pet;
    }

    public final void run() {
        PetMenuAction.forPet(PetScreen.getSelectedPet(this.pet)).start();
    }
}
