package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Shows a message of the remote view as a toast.
 */
public class ToastMessageTask implements Runnable {
	final CyRemoteView view;
	final String message;

	public ToastMessageTask(CyRemoteView view, String message) {
		this.view = view;
		this.message = message;
	}

	@Override
	public void run() {
		if (message != null && message.length() > 0) {
			view.showToast(message);
		}
	}
}
