package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;
import com.talririo.ui.MyToast;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;

/**
 * Sends the extra password of a log-in (error -409) as its second step, off the UI thread, the
 * way Login sends an SMS code; then closes the dialog and, on the UI thread, ends the log-in or
 * shows the error.
 */
public class LocalPwdCheckTask extends Thread {
	final Login login;
	final UserEntity user;
	final String password;
	final ProgressDialog dialog;

	public LocalPwdCheckTask(Login login, UserEntity user, String password, ProgressDialog dialog) {
		this.login = login;
		this.user = user;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		LoginReturn result = null;
		try {
			result = NativeFunction.nativeSMSVerify(SessionManager.getSession(), user.getServer(), password,
					ErrorMessages.getClientInfo(null), UserEntity.clientType, user.loginToken);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		final LoginReturn loginReturn = result;
		login.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (loginReturn == null) {
					login.showToast(login.getString(R.string.ERR_UNSUCCESS));
				} else if (loginReturn.mLoginState == 0) {
					if (loginReturn.mSession != 0) {
						SessionManager.setSession(loginReturn.mSession);
					}
					login.onLoginSuccess(user, loginReturn);
				} else {
					new MyToast(login, false).show(ErrorMessages.getMessage(login, loginReturn.mLoginState));
				}
			}
		});
	}
}
