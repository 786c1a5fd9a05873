/*
 * Shows the outcome of a log upload on the UI thread. An id of 0 counts as failure and only toasts
 * the error. Any other id is toasted, saved with its date to the commit log preferences and
 * written into the id and date fields of the commit log panel.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

class LogCommitResultRunnable implements Runnable {

	final LogCommitTask uploader;

	final int commitId;

	final String commitDate;

	LogCommitResultRunnable(LogCommitTask uploader, int id, String date) {
		this.uploader = uploader;
		this.commitId = id;
		this.commitDate = date;
	}

	@Override
	public void run() {
		try {
			// All UI work is skipped once the activity is finishing; any exception from the view
			// lookups or preferences is caught and logged.
			if (!uploader.setting.isFinishing()) {
				if (commitId == 0) {
					uploader.setting
							.showToast(uploader.setting
									.getResources()
									.getString(
											R.string.SHORTCUT_SETTING_LOG_COMMIT_ERROR));
				}

				else {
					uploader.setting
							.showToast(uploader.setting
									.getResources()
									.getString(
											R.string.SHORTCUT_SETTING_LOG_COMMIT_OK)
									+ "ID=  " + commitId);
					SharedPreferences prefs = uploader.setting
							.getSharedPreferences(Setting.COMMITLOG_PREFS,
									Context.MODE_PRIVATE);
					// Each value goes through its own editor and apply, so the two writes are
					// saved separately.
					prefs.edit().putInt("lastid", commitId).apply();
					prefs.edit().putString("lastdate", commitDate).apply();
					TextView id = (TextView) uploader.setting.commitLogPanel
							.findViewById(R.id.commit_id);
					TextView date = (TextView) uploader.setting.commitLogPanel
							.findViewById(R.id.commit_date);
					// Both fields are made visible here, and each text is its resource label, a
					// colon, two spaces and the value, such as the id label followed by ":  42".
					id.setVisibility(View.VISIBLE);
					date.setVisibility(View.VISIBLE);
					id.setText(uploader.setting.getResources().getString(
							R.string.SHORTCUT_SETTING_COMMIT_ID)
							+ ":  " + commitId);
					date.setText(uploader.setting.getResources().getString(
							R.string.SHORTCUT_SETTING_COMMIT_DATE)
							+ ":  " + commitDate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
