/*
 * An action whose run does nothing; the lobby passed in is not stored.
 */
package unnamed;

final class NoOpActionA
implements Action {
    NoOpActionA(LobbyScreen lobby) {
    }

    public final void run() {
    }
}
