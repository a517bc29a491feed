package unnamed;

final class ClearSelectionCommand implements Action {

    private final LoadingIndicator owner;

    ClearSelectionCommand(final LoadingIndicator owner) {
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
