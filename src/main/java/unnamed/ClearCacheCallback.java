/*
 * Runs when the cache clear reports back, and ignores the result code. It deletes the current
 * user's upload and download records, then broadcasts a local change flagged clearCache. It then
 * closes the progress dialog and posts the finish toast to the UI thread. It reaches the Setting
 * activity through the confirm listener and the click listener that created it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;

import com.talririo.cloud.phone.BaseActivity;

class ClearCacheCallback implements ResultCallback {

	final ClearCacheConfirmListener confirmListener;

	final ProgressDialog progressDialog;

	ClearCacheCallback(ClearCacheConfirmListener confirmListener,
	        ProgressDialog progressDialog) {
		this.confirmListener = confirmListener;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onResult(int resultCode) {
		CloudFileManager.deleteUploadRecord(
				confirmListener.clickListener.setting,
				confirmListener.clickListener.setting.currentUser, null);
		CloudFileManager.deleteDownloadRecord(
				confirmListener.clickListener.setting,
				confirmListener.clickListener.setting.currentUser, null);

		confirmListener.clickListener.setting.sendBroadcast(new Intent(
				BaseActivity.LOCAL_CHANGED_ACTION).putExtra("clearCache", true));
		progressDialog.dismiss();
		confirmListener.clickListener.setting.runOnUiThread(new ClearCacheFinishRunnable(
				this));
		return;
	}

}
