package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Posted by jniConnected. true: a desktop channel is up and its launch is pending, so the launch
 * screen says so; an iBox channel has opened its file and gets no launch result, so its screen is
 * set up. false: the launch result came (or a channel was resumed), so the screen is set up.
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
		if (connected && view.connection != null && !view.connection.isIbox) {
			SessionListener listener = CyRemoteView.getSessionListener(view);
			if (listener != null) {
				listener.onLaunching(true);
			}
		} else {
			view.scheduleUiSetup();
		}
	}
}
