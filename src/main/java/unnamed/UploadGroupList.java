/*
 * Upload list of the two-group adapter; the running row's bar becomes cab.uploadProgress, which
 * UploadCallback moves.
 */
package unnamed;

import android.widget.ProgressBar;

import com.talririo.cloud.phone.ICab;

/**
 * Upload queue and finished uploads.
 */
public class UploadGroupList extends UploadGroupAdapter {

	public UploadGroupList(ICab cab) {
		super(cab);
	}

	@Override
	void setProgressBar(ProgressBar bar) {
		cab.uploadProgress = bar;
	}
}
