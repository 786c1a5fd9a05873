/*
 * Delivers a posted result code to the ResultCallback carried in the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		((ResultCallback)msg.obj).onResult(msg.arg1);
	}
}
