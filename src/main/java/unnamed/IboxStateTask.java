package unnamed;

import com.talririo.cloud.phone.Login;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.cylanlib;

/**
 * Started after a log-in whose user has a cloud box (mIboxState == 1): checks the box's root on
 * the server off the UI thread, so it is ready when the main screen lists it, and logs the
 * answer.
 */
public class IboxStateTask implements Runnable {
	final Login login;
	final LoginReturn loginReturn;

	public IboxStateTask(Login login, LoginReturn loginReturn) {
		this.login = login;
		this.loginReturn = loginReturn;
	}

	@Override
	public void run() {
		int state = cylanlib.checkIbox("/");
		Logger.d("IboxStateTask", "ibox state " + loginReturn.mIboxState + ", check of / returned " + state);
	}
}
