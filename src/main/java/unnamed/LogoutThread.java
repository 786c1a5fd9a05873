/*
 * Runs the native logout off the UI thread, since the call blocks until it returns.
 */
package unnamed;

import com.talririo.cloud.phone.ICabDisplay;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.cylanlib;

/**
 * Logs out the session that ICabDisplay opened for another app.
 */
public class LogoutThread extends Thread {
	final ICabDisplay display;

	public LogoutThread(ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void run() {
		LoginReturn loginReturn = ICabDisplay.getLoginReturn(display);
		// A session of 0 counts as none, so the logout is skipped when no session was set.
		if (loginReturn != null && loginReturn.mSession != 0) {
			cylanlib.logout(loginReturn.mSession);
		}
	}
}
