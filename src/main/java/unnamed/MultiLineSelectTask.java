/*
 * Picks a line among the available addresses through the native selector, off the UI thread. It
 * sends the chosen index to the login handler as message 2, carried in arg1.
 */
package unnamed;

import android.os.Message;

import com.talririo.cloud.phone.Login;

import jni.talririo.com.NativeFunction;

public class MultiLineSelectTask implements Runnable {

	final Login login;

	public MultiLineSelectTask(Login login) {
		this.login = login;
	}

	@Override
	public void run() {
		int line = NativeFunction.nativeSelectMultiLine(AppConfig.availableAddresses);
		Message msg = Login.getHandler(login).obtainMessage(2, line, 0);
		// 仅在连接进度框仍显示时发送结果
		if (login.connectProgress.isShowing())
		{
			Login.getHandler(login).sendMessage(msg);
		}
	}
}
