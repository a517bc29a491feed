/*
 * Shows the stats of the pet currently selected on the pet screen.
 */
package unnamed;

final class ShowStatsAction
implements Action {
    private final PetScreen pet;

    ShowStatsAction(PetScreen pet) {
        this.pet = pet;
    }

    public final void run() {
        PetMenuAction.forPet(PetScreen.getSelectedPet(this.pet)).showStats();
    }
}
