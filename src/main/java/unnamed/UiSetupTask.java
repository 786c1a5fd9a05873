package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Runs a moment after the screen is shown: cursor mode is drawn again and the single sign-on
 * offer is made.
 */
public class UiSetupTask implements Runnable {
	final CyRemoteView view;

	public UiSetupTask(CyRemoteView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.restoreCursorMode();
		SessionListener listener = CyRemoteView.getSessionListener(view);
		if (listener != null) {
			listener.onSingleLoginRequired();
		}
	}
}
