/*
 * Handles the OK button of the clear-cache prompt by showing a progress dialog and starting the
 * clear with a callback that holds that dialog so it can be dismissed afterwards.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talririo.icab.TianYi.R;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

	final ClearCacheClickListener clickListener;

	ClearCacheConfirmListener(ClearCacheClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProgressDialog progressDialog = clickListener.setting
				.showProgressDialog(R.string.SHORTCUT_SETTING_CLEAR_IN,
						false);
		CloudFileManager.clearCache(new ClearCacheCallback(this,
				progressDialog));
	}

}
