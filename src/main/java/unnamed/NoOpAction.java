/*
 * An action that does nothing and ignores the screen it is given.
 */
package unnamed;

final class NoOpAction implements Action {
	NoOpAction(final FishPondScreen screen) {
	}

	@Override
	public final void run() {
	}
}
