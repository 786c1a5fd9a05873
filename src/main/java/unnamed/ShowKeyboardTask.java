package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Repeats a keyboard request from the host once the view is shown.
 */
public class ShowKeyboardTask implements Runnable {
	final CyRemoteView view;
	final int x;
	final int y;

	public ShowKeyboardTask(CyRemoteView view, int x, int y) {
		this.view = view;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		view.jniShowKeyboard(x, y);
	}
}
