/*
 * Asks for confirmation before clearing the cache: a click builds an alert whose OK button hands
 * off to ClearCacheConfirmListener and whose Cancel button has no listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

public class ClearCacheClickListener implements android.view.View.OnClickListener {

	final Setting setting;

	public ClearCacheClickListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		DialogInterface.OnClickListener confirmDialogListener = new ClearCacheConfirmListener(this);
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(setting);
			builder.setMessage(setting
					.getString(R.string.ARE_YOU_SURE_CLEAR_CACHE));
			builder.setPositiveButton(R.string.SHORTCUT_OK,
					confirmDialogListener);
			builder.setNegativeButton(R.string.SHORTCUT_CANCEL, null);
			// The dialog is only shown while the activity is not finishing, since showing one on a
			// closing window can fail; any other builder failure is caught and logged.
			if (!setting.isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
