/*
 * Posted to the UI thread when any step of LogCommitTask throws; closes the progress dialog and
 * shows the commit error toast.
 */
package unnamed;

import com.talririo.icab.TianYi.R;

class LogCommitErrorRunnable implements Runnable {

	final LogCommitTask uploader;

	LogCommitErrorRunnable(LogCommitTask uploader) {
		this.uploader = uploader;
	}

	@Override
	public void run() {
		uploader.progressDialog.dismiss();
		uploader.setting
				.showToast(uploader.setting.getResources().getString(
						R.string.SHORTCUT_SETTING_LOG_COMMIT_ERROR));
	}
}
