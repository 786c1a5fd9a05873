/*
 * Applies a login result to the display. On state 0 it starts the heartbeat service, looks up the
 * resource for terminalIp, and connects to it with runFolder and runFile. On any other state it
 * shows the native error text for the session and state, then finishes the display.
 */
package unnamed;

import android.content.Intent;

import com.talririo.cloud.phone.HeartbeatService;
import com.talririo.cloud.phone.ICabDisplay;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.cylanlib;

public class LoginRunnable implements Runnable {
	final ICabDisplay display;
	final LoginReturn loginReturn;
	final String terminalIp;
	final String runFolder;
	final String runFile;

	public LoginRunnable(ICabDisplay display, LoginReturn loginReturn, String terminalIp, String runFolder, String runFile) {
		this.display = display;
		this.loginReturn = loginReturn;
		this.terminalIp = terminalIp;
		this.runFolder = runFolder;
		this.runFile = runFile;
	}

	@Override
	public void run() {
		// This must be stored first, because every later step reads the result back from the
		// display rather than from the field.
		ICabDisplay.setLoginReturn(display, loginReturn);

		if (ICabDisplay.getLoginReturn(display).mLoginState == 0) {

			// A failure to start the service is only logged, so the lookup and connection still go
			// ahead.
			try {
				display.startService(new Intent(display,
						HeartbeatService.class));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.write("ICabDisplay", "startService HeartbeatService break catch");
			}


			// The resource id found here is passed into connect, so this request must come first.
			int resourceId = ICabDisplay.getRemoteView(display).findResourceIdByHost(
					ICabDisplay.getLoginReturn(display).mSession, 0, terminalIp);
			// The found resource is the display's resource: per-resource settings and pictures are
			// kept under its id.
			display.resId = resourceId;

			
			ICabDisplay.getRemoteView(display).connectWithArgs(display,
					ICabDisplay.getLoginReturn(display).mSession, resourceId,
					runFolder, runFile);

		} else {
			display.showToast(cylanlib.getErrorString(display,
					ICabDisplay.getLoginReturn(display).mSession,
					ICabDisplay.getLoginReturn(display).mLoginState));
			display.finish();
		}

	}
}
