package unnamed;

import android.widget.ProgressBar;

import com.talririo.cloud.phone.ICab;

/**
 * Progress of the running download: as UploadCallback, on the download queue's bar
 * (cab.downloadProgress). Setting interrupt to 1 asks the native transfer to stop.
 */
public class DownloadCallback extends UploadCallback {

	public DownloadCallback(ICab cab) {
		super(cab);
	}

	@Override
	ProgressBar bar() {
		return cab.downloadProgress;
	}
}
