package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Opens the view's new channel off the UI thread. The native connect returns the channel handle
 * and the channel id (handle 0 means it failed); the library's callbacks for the channel come
 * after it returned. A desktop channel joins the pool, then the channel
 * is registered and the 10 s launch timeout starts; the library reports back through the view's
 * callbacks.
 */
public class ConnectThread extends Thread {
	final CyRemoteView view;

	public ConnectThread(CyRemoteView view) {
		this.view = view;
	}

	@Override
	public void run() {
		final ChannelRecord record = view.connection;
		if (record == null) {
			return;
		}
		int[] result = CyRemoteView.connectToHostFor(view);
		boolean opened = result != null && result.length > 0 && result[0] != 0;
		if (record.status == ConnectionStatus.DISCONNECTED) {
			// Given up while connecting (back pressed): a channel that opened anyway is closed.
			if (opened && view.connection == record) {
				record.handle = result[0];
				record.status = ConnectionStatus.CONNECTING;
				view.disconnectIfNeeded();
			}
			return;
		}
		if (!opened) {
			CyRemoteView.getHandler(view).post(new Runnable() {
				@Override
				public void run() {
					view.onDisconnected();
				}
			});
			return;
		}
		record.handle = result[0];
		if (result.length > 1) {
			record.channelId = result[1];
		}
		if (!record.isIbox) {
			synchronized (CyRemoteView.connectionLock) {
				CyRemoteView.connections.add(record);
			}
		}
		view.reconnect();
	}
}
