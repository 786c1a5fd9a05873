package unnamed;

import android.widget.ImageView;

import com.talririo.cloud.phone.Login;

/**
 * Ends the logo shown at start: the form comes in with its animation.
 */
public class LogoAnimRunnable implements Runnable {
	final Login login;
	final ImageView logo;

	public LogoAnimRunnable(Login login, ImageView logo) {
		this.login = login;
		this.logo = logo;
	}

	@Override
	public void run() {
		if (!login.isFinishing()) {
			login.enterWithAnimation(logo, true);
		}
	}
}
