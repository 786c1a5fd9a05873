/*
 * Runs on the UI thread after a feedback post: closes the progress dialog, then toasts success
 * only when the native result code is 0; any other code toasts the commit error.
 */
package unnamed;

import com.talririo.icab.TianYi.R;

class FeedbackResultRunnable implements Runnable {

	final FeedbackSubmitTask task;

	final int result;

	FeedbackResultRunnable(FeedbackSubmitTask task, int result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.progressDialog.dismiss();
		if (result != 0) {
			task.setting.showToast(task.setting.getResources().getString(
					R.string.SHORTCUT_SETTING_FEEDBACK_COMMIT_ERROR));
		} else {
			task.setting.showToast(task.setting.getResources().getString(
					R.string.SHORTCUT_SETTING_FEEDBACK_COMMIT_OK));
		}
	}
}
