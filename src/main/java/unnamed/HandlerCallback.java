package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Message callback of the screens and services; passed to {@code new Handler(this)}.
 */
public interface HandlerCallback extends Handler.Callback {
	@Override
	boolean handleMessage(Message msg);
}
