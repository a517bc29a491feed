/*
 * Action that shows ImageCache.versionLabel as a message. The constructor argument is ignored.
 */
package unnamed;

import main.GameCanvas;

final class ShowNoticeCommand implements Action {
    ShowNoticeCommand(final LoginScreen loginScreen) {
        
    }
    
    @Override
	public final void run() {
        GameCanvas.showMessage(ImageCache.versionLabel);
    }
}
