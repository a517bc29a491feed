/*
 * An action whose run does nothing; the lobby passed in is not stored.
 */
package unnamed;

final class NoOpActionB
implements Action {
    NoOpActionB(LobbyScreen lobby) {
    }

    public final void run() {
    }
}
