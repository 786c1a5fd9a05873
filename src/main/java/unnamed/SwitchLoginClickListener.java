package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Login;

/**
 * Flips the log-in form between user-name and certificate mode; the button stays off until the
 * flip has shown the other side.
 */
public class SwitchLoginClickListener implements View.OnClickListener {
	final Login login;

	public SwitchLoginClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		if (login.loginByUsername) {
			login.showCertificateLogin(true);
		} else {
			login.showUsernameLogin(true);
		}
	}
}
