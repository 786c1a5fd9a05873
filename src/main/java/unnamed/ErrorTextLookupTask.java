package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Looks up the text of an error code the host reported, off the UI thread, and shows it.
 */
public class ErrorTextLookupTask implements Runnable {
	final CyRemoteView view;
	final int code;

	public ErrorTextLookupTask(CyRemoteView view, int code) {
		this.view = view;
		this.code = code;
	}

	@Override
	public void run() {
		String message = view.getErrorString(code);
		if (message != null && message.length() > 0) {
			view.postDelayedAction(message, 0);
		}
	}
}
