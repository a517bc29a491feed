package unnamed;

/**
 * "Thông tin": the player's own card.
 */
final class ProfileAction implements Action {
    /**
     * Keeps no state, so every instance opens the same profile.
     */
    public final void run() {
        FishPondScreen.openProfile();
    }
}
