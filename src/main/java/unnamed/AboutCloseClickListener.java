/*
 * Click handler that keeps a Login and, on any click, calls its animateFrameIn with the about
 * frame and true.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Login;

/**
 * Closes Login's about panel.
 */
public class AboutCloseClickListener implements View.OnClickListener {
	final Login login;

	public AboutCloseClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.animateFrameIn(login.aboutFrame, true);
	}
}
