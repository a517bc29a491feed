/*
 * Exits through the selected pet's menu action, then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class ExitGameAction
implements Action {
    private final PetScreen pet;

    ExitGameAction(PetScreen pet) {
        this.pet = pet;
    }

    public final void run() {
        PetMenuAction.forPet(PetScreen.getSelectedPet(this.pet)).exit();
        GameCanvas.closeDialog();
    }
}
