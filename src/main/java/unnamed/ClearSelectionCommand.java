/*
 * Action that sets the pond screen's modeIndex to -1 when it is not already -1, then exits the
 * owning screen.
 */
package unnamed;

final class ClearSelectionCommand implements Action {

    private final ParentScreen owner;

    ClearSelectionCommand(final ParentScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        if (FishPondScreen.getInstance().modeIndex != -1) {
            FishPondScreen.getInstance().modeIndex = -1;
        }
        this.owner.onExit();
    }
}
