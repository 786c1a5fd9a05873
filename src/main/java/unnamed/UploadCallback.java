package unnamed;

import android.widget.ProgressBar;

import com.talririo.cloud.phone.ICab;

import jni.talririo.com.Progress;

/**
 * Progress of the running upload. The native transfer reports from its own thread; the values
 * are copied into the queue row's bar (cab.uploadProgress) on the main thread. Setting interrupt
 * to 1 asks the native transfer to stop.
 */
public class UploadCallback extends Progress implements Runnable {
	final ICab cab;
	/**
	 * Read by the native transfer while it runs; 1 asks it to stop.
	 */
	public int interrupt;
	int progress;
	int max;

	public UploadCallback(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void setProgress(int progress, int max) {
		this.progress = progress;
		this.max = max;
		cab.runOnUiThread(this);
	}

	/** The queue row's bar that this transfer moves. */
	ProgressBar bar() {
		return cab.uploadProgress;
	}

	@Override
	public void run() {
		ProgressBar bar = bar();
		if (bar != null) {
			bar.setMax(max);
			bar.setProgress(progress);
		}
	}
}
