/*
 * Opens the settings for the pet currently selected on the pet screen.
 */
package unnamed;

final class ShowSettingsAction
implements Action {
    private final PetScreen pet;

    ShowSettingsAction(PetScreen pet) {
        this.pet = pet;
    }

    public final void run() {
        PetMenuAction.forPet(PetScreen.getSelectedPet(this.pet)).showSettings();
    }
}
