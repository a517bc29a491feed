/*
 * Opens the menu for the pet currently selected on the pet screen.
 */
package unnamed;

final class ShowPlayerMenuAction
implements Action {
    private final PetScreen pet;

    ShowPlayerMenuAction(PetScreen pet) {
        this.pet = pet;
    }

    public final void run() {
        PetMenuAction.forPet(PetScreen.getSelectedPet(this.pet)).show();
    }
}
