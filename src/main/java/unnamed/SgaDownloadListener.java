package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.widget.ProgressBar;

import com.talririo.cloud.phone.ICab;
import com.talririo.ui.SGAdownloadTask;

/**
 * Shows the download of an app in its grid cell: the cell's progress bar appears when the download
 * starts (message 0 to the main screen's handler), follows the percentage, and disappears at the
 * end (message 1). A finished download starts the installer.
 */
public class SgaDownloadListener implements SGAdownloadTask.DownloadListener {
	final AppDownloadListener outer;
	final SGAdownloadTask task;

	public SgaDownloadListener(AppDownloadListener outer, SGAdownloadTask task) {
		this.outer = outer;
		this.task = task;
	}

	@Override
	public void progressBegin() {
		Handler handler = ICab.getHandler(outer.cab);
		handler.sendMessage(handler.obtainMessage(0, outer.info));
	}

	@Override
	public void progressChange(int percent) {
		if (outer.info.progressBar instanceof ProgressBar) {
			((ProgressBar) outer.info.progressBar).setProgress(percent);
		}
	}

	@Override
	public void progressFinish(boolean ok) {
		Handler handler = ICab.getHandler(outer.cab);
		handler.sendMessage(handler.obtainMessage(1, outer.info));
		if (ok && !outer.cab.isFinishing()) {
			Intent intent = task.getInstallIntent(outer.cab);
			if (intent != null) {
				outer.cab.startActivity(intent);
			}
		}
	}
}
