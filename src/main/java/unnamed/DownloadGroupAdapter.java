/*
 * Reuses the upload group adapter for downloads, keeping the row's progress bar as
 * cab.downloadProgress.
 */
package unnamed;

import android.widget.ProgressBar;

import com.talririo.cloud.phone.ICab;

/**
 * Download queue and finished downloads.
 */
public class DownloadGroupAdapter extends UploadGroupAdapter {

	public DownloadGroupAdapter(ICab cab) {
		super(cab);
	}

	@Override
	void setProgressBar(ProgressBar bar) {
		cab.downloadProgress = bar;
	}
}
