/*
 * Changes the account password through the native library on a background thread, then posts the
 * result to PasswordChangeResultRunnable on the UI thread.
 */
package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.Setting;

import jni.talririo.com.cylanlib;

public class PasswordChangeThread extends Thread {

	final Setting setting;

	final String oldPassword;

	final String newPassword;

	final ProgressDialog progressDialog;

	public PasswordChangeThread(Setting setting, String oldPassword,
	        String newPassword, ProgressDialog progressDialog) {
		this.setting = setting;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		int result;
		// For login type 0 the old password typed by the user is sent; any other type sends the
		// password saved in AccountState, ignoring the typed value.
		if (AccountState.loginType == 0) {
			result = cylanlib.changePassword(oldPassword,
			        newPassword);
		} else {
			result =cylanlib.changePassword(AccountState.savedPassword,
			        newPassword);
		}

		setting.runOnUiThread(new PasswordChangeResultRunnable(this, result));
	}
}
