package unnamed;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jni.talririo.com.CyKeyboardEngine;
import jni.talririo.com.CyRemoteView;
import jni.talririo.com.IcabAppInfo;

/**
 * The remote view's UI-thread handler. Messages: 1 window list requested, 2 one window (obj
 * IcabAppInfo), 3 end of the window list, 6 connect timeout (obj the ChannelRecord), 7 foreground
 * close waiting for the channel, 9 show the soft keyboard at the stored caret.
 */
public class UiHandlerCallback extends Handler {
	private static final int RETRY_CLOSE_MS = 500;
	private static final int NO_POSITION = 65535;

	final CyRemoteView view;

	public UiHandlerCallback(CyRemoteView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (view.appListener != null) {
				view.appListener.refresh();
			}
			break;
		case 2:
			if (view.appListener != null) {
				view.appListener.onAppAdded((IcabAppInfo) msg.obj);
			}
			break;
		case 3:
			if (view.appListener != null) {
				view.appListener.onFinish2();
			}
			break;
		case 6:
			onConnectTimeout((ChannelRecord) msg.obj);
			break;
		case 7:
			// The close waits until the channel is ready; a channel that went away drops it.
			if (!CyRemoteView.isCurrentInvalidFor(view)) {
				if (view.connection.channelReady) {
					view.requestForegroundClose();
				} else {
					sendEmptyMessageDelayed(7, RETRY_CLOSE_MS);
				}
			}
			break;
		case 9:
			showKeyboard();
			break;
		default:
			break;
		}
	}

	/**
	 * No answer came within 10 s: the channel is disconnected and left out of the pool, and the
	 * listener is told the connection failed.
	 */
	private void onConnectTimeout(ChannelRecord record) {
		if (record == null || record != view.connection) {
			return;
		}
		synchronized (CyRemoteView.connectionLock) {
			CyRemoteView.connections.remove(record);
		}
		view.disconnectIfNeeded();
		view.onDisconnected();
	}

	private void showKeyboard() {
		CyKeyboardEngine engine = CyRemoteView.getKeyboardEngine(view);
		if (engine == null) {
			return;
		}
		KeyboardChangeListener listener = engine.onKeyboardChangeListener;
		RemoteCanvasView canvas = CyRemoteView.getScreenView(view);
		// 65535 means no caret position from the host; the caret stays where it was.
		if (listener != null && canvas != null && listener.x != NO_POSITION
				&& listener.y != NO_POSITION) {
			canvas.setCaretPoint(new Point(listener.x, listener.y));
		}
		engine.KeyboardHandler(true);
	}
}
