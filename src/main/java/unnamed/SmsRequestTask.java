package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;

import java.util.Timer;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.cylanlib;

/**
 * Asks the server for an SMS code off the UI thread (the Login twin of VerifyThread). On success
 * the countdown starts at 89 (message 4, MSG_COUNTDOWN); on failure the SMS button is enabled
 * again and the error is shown.
 */
public class SmsRequestTask extends Thread {
	static final int MSG_COUNTDOWN = 4;
	static final int COUNTDOWN_START = 89;

	final Login login;
	final ProgressDialog dialog;

	public SmsRequestTask(Login login, ProgressDialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		final int result = cylanlib.sendSms();
		if (dialog != null) {
			dialog.dismiss();
		}
		Handler handler = Login.getHandler(login);
		if (result == 0 && handler != null) {
			Login.setCountdownTimer(login, new Timer());
			handler.sendMessage(handler.obtainMessage(MSG_COUNTDOWN, COUNTDOWN_START, 0));
		} else {
			login.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (login.verifyFrame != null) {
						login.verifyFrame.findViewById(R.id.btn_sms).setEnabled(true);
					}
					login.showToastResource(result);
				}
			});
		}
	}
}
