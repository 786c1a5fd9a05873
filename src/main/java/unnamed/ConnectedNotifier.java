package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Posted by jniConnected: true while the launch is still pending, false once the program is
 * launched, which sets up the screen.
 */
public class ConnectedNotifier implements Runnable {
	final CyRemoteView view;
	final boolean connected;

	public ConnectedNotifier(CyRemoteView view, boolean connected) {
		this.view = view;
		this.connected = connected;
	}

	@Override
	public void run() {
		if (connected) {
			SessionListener listener = CyRemoteView.getSessionListener(view);
			if (listener != null) {
				listener.onLaunching(true);
			}
		} else {
			view.scheduleUiSetup();
		}
	}
}
