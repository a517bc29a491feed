/*
 * Action that clears saved data through ItemStore when run. The constructor argument is ignored.
 */
package unnamed;

final class ClearSavedDataCommand implements Action {
    ClearSavedDataCommand(final LoginScreen loginScreen) {
        
    }
    
    @Override
	public final void run() {
        ItemStore.clearSavedData();
    }
}
