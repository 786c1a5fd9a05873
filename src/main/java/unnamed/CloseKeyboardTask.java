package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * The host asked to close the soft keyboard.
 */
public class CloseKeyboardTask implements Runnable {
	final CyRemoteView view;

	public CloseKeyboardTask(CyRemoteView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.hideKeyboard();
	}
}
