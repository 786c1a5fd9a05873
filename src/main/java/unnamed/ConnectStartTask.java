/*
 * Logs that the view's channel was registered, with the reconnect flag, then tells the view's
 * session listener that launching has started.
 */
package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Runs once a channel is registered: the launch is under way.
 */
public class ConnectStartTask implements Runnable {
	final CyRemoteView view;
	final boolean reconnecting;

	public ConnectStartTask(CyRemoteView view, boolean reconnecting) {
		this.view = view;
		this.reconnecting = reconnecting;
	}

	@Override
	public void run() {
		Logger.info("CyRemoteView", "channel registered, reconnecting=" + reconnecting);
		SessionListener listener = CyRemoteView.getSessionListener(view);
		// With no listener set, only the log line records the event.
		if (listener != null) {
			listener.onLaunching(true);
		}
	}
}
