package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Closes the current program of a channel, by the handle taken when the task was made.
 */
public class CloseProcessTask implements Runnable {
	final CyRemoteView view;
	final int handle;

	public CloseProcessTask(CyRemoteView view, int handle) {
		this.view = view;
		this.handle = handle;
	}

	@Override
	public void run() {
		try {
			CyRemoteView.closeChannelDesk(view, handle);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
}
