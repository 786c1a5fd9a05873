package stubs;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jni.talririo.com.CyRemoteView;
import jni.talririo.com.ProxyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

import unnamed.ProxyConnection;

/**
 * Stand-in for the remote-display natives of jni.talririo.com.CyRemoteView (library cycloudjni):
 * connects channels to RemoteDesktop and calls the view back as the library would (screen
 * bitmap, connected, launch result, frame updates, window list), from the main looper; after the
 * first connect, a channel's callbacks go to the view ProxyManager holds for its handle. Natives
 * that no job calls are not shadowed. (It extends ShadowViewGroup because the view is a
 * FrameLayout, whose own shadow Robolectric keeps.)
 */
@Implements(CyRemoteView.class)
public class ShadowCyRemoteView extends ShadowViewGroup {
	@RealObject
	CyRemoteView view;

	// ---- callbacks into the view (some are package-private: reached by reflection) ----

	static Object call(Object target, String name, Class<?>[] types, Object... args) {
		try {
			Method m = CyRemoteView.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(target, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(name, e);
		}
	}

	static int handleOf(Object view) {
		try {
			Field f = CyRemoteView.class.getDeclaredField("connection");
			f.setAccessible(true);
			Object record = f.get(view);
			if (record == null) {
				return 0;
			}
			Field h = record.getClass().getDeclaredField("handle");
			h.setAccessible(true);
			return h.getInt(record);
		} catch (ReflectiveOperationException e) {
			return 0;
		}
	}

	/**
	 * The view a channel reports to: the one ProxyManager now holds for its handle (a kept
	 * channel reused by a new screen), else the one that opened it.
	 */
	static Object viewOf(RemoteDesktop d) {
		ProxyConnection c = ProxyManager.getConnManager().getConn(d.handle);
		return c != null ? c.getView() : d.view;
	}

	/**
	 * As the library does once a channel is up: create the screen at the channel's size, hand
	 * the bitmap over, report connected. Runs when the app has stored the handle.
	 */
	static void startChannel(final RemoteDesktop d) {
		Thread t = new Thread(() -> {
			for (int i = 0; i < 500 && handleOf(d.view) != d.handle; i++) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
			RemoteDesktop.post(() -> {
				if (handleOf(d.view) != d.handle || RemoteDesktop.of(d.handle) == null) {
					return;
				}
				Bitmap bitmap = ((CyRemoteView) d.view).jniCallbackOnCreateScreen(1, d.width, d.height);
				d.screen = bitmap;
				call(d.view, "jniOncreateBitmap", new Class<?>[] { Bitmap.class }, bitmap);
				call(d.view, "jniConnected", new Class<?>[] { boolean.class }, true);
				refresh(d);
			});
		}, "standin-channel-" + d.handle);
		t.setDaemon(true);
		t.start();
	}

	/** Frame update of the whole screen, if output is on. */
	static void refresh(final RemoteDesktop d) {
		RemoteDesktop.post(() -> {
			Object v = viewOf(d);
			if (d.painting && d.screen != null && RemoteDesktop.of(d.handle) != null && handleOf(v) == d.handle) {
				((CyRemoteView) v).updateRect(0, 0, d.width, d.height);
			}
		});
	}

	static void launched(final RemoteDesktop d, final int resId, final int result) {
		RemoteDesktop.post(() -> {
			Object v = viewOf(d);
			if (RemoteDesktop.of(d.handle) != null && handleOf(v) == d.handle) {
				call(v, "onLaunchResult", new Class<?>[] { int.class, int.class }, resId, result);
			}
		});
		refresh(d);
	}

	// ---- connect and launch ----

	/** int[]{handle, channel id}; handle 0 and the error code when the session is not valid. */
	@Implementation
	protected int[] nativeICABConnect(int session, int processId, int width, int height, int screenW, int screenH,
			int highColor, int scale, String cacheDir, int lossy, int level) {
		RemoteDesktop d = RemoteDesktop.connect(session, false, width > 0 ? width : screenW, height > 0 ? height : screenH, view);
		if (d == null) {
			return new int[] { 0, StandInServer.SESSION_DEAD };
		}
		startChannel(d);
		return new int[] { d.handle, d.handle };
	}

	@Implementation
	protected int[] nativeICABConnectIBOX(int session, int width, int height, int screenW, int screenH, int highColor,
			int scale, String cacheDir) {
		RemoteDesktop d = RemoteDesktop.connect(session, true, width > 0 ? width : screenW, height > 0 ? height : screenH, view);
		if (d == null) {
			return new int[] { 0, StandInServer.SESSION_DEAD };
		}
		startChannel(d);
		return new int[] { d.handle, d.handle };
	}

	/** 0 when the channel is up and reaches the host of resource resId (so it can be reused). */
	@Implementation
	protected int nativeICABLaunchResourceQuery(int handle, int resId, int width, int height, int mode, int highColor) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null || d.ibox || d.loggedOff || d.windows.isEmpty()) {
			return -1;
		}
		java.util.Map<String, String> wanted = d.desktop(resId);
		java.util.Map<String, String> running = d.desktop(d.windows.get(0).resId);
		return wanted != null && running != null && wanted.getOrDefault("host", "").equals(running.getOrDefault("host", "")) ? 0 : -1;
	}

	@Implementation
	protected int nativeICABChannelRequestLaunch(int handle, short resId, int processId) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return -1;
		}
		int result = d.launch(processId, null);
		launched(d, processId, result);
		return result;
	}

	/** Launch with arguments (key/value pairs): the program opens with the first value. */
	@Implementation
	protected int nativeICABChannelRequestLaunchTo(int handle, short resId, int processId, String key1, String value1,
			String key2, String value2, String key3, String value3, String key4, String value4) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return -1;
		}
		d.record("launch " + processId + " " + key1 + "=" + value1 + " " + key2 + "=" + value2 + " " + key3 + "=" + value3
				+ " " + key4 + "=" + value4);
		int result = d.launch(processId, value1);
		launched(d, processId, result);
		return result;
	}

	/** The resource of the user whose terminal address is 'host'; 0 when none. */
	@Implementation
	protected int nativeICABFindResourceIDbyHostIP(int session, int unused, String host) {
		StandInServer.Session s = StandInServer.get().active(session);
		if (s == null) {
			return 0;
		}
		for (java.util.Map<String, String> d : StandInServer.get().items(s, "desktop", "desktops")) {
			if (d.getOrDefault("host", "").equals(host)) {
				return StandInServer.parse(d.get("id"));
			}
		}
		return 0;
	}

	@Implementation
	protected int nativeICABOpenIbox(int handle, String path) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return -1;
		}
		int result = d.openFile(path);
		refresh(d);
		return result;
	}

	@Implementation
	protected static void nativeICABDisconnect(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.disconnect();
		}
	}

	// ---- screen output ----

	@Implementation
	protected void nativeICABCopyPixels(int handle, Bitmap bitmap, int x, int y, int w, int h) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.copyTo(bitmap, x, y, w, h);
		}
	}

	@Implementation
	protected void nativeICABSetScreenBuffer(int handle, Bitmap bitmap) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.screen = bitmap;
		}
	}

	@Implementation
	protected void nativeICABSendResumeOutput(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.painting = true;
		}
	}

	@Implementation
	protected void nativeICABSendRefreshRequest(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			refresh(d);
		}
	}

	@Implementation
	protected void nativeICABStopPaint() {
		RemoteDesktop d = RemoteDesktop.of(handleOf(view));
		if (d != null) {
			d.painting = false;
		}
	}

	// ---- windows ----

	@Implementation
	protected int nativeICABRequestWinList(int handle, final int processId) {
		final RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return -1;
		}
		final byte[] list = d.windowList();
		RemoteDesktop.post(() -> {
			Object v = viewOf(d);
			if (handleOf(v) == d.handle) {
				((CyRemoteView) v).parseAppList(list, 1, processId);
			}
		});
		return 0;
	}

	@Implementation
	protected int nativeICABActiveWnd(int handle, int parent, int window) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		int result = d == null ? -1 : d.activate(parent, window);
		if (result == 0) {
			refresh(d);
		}
		return result;
	}

	@Implementation
	protected int nativeICABCloseWnd(int handle, int parent, int window) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		int result = d == null ? -1 : d.close(parent, window);
		if (result == 0) {
			refresh(d);
		}
		return result;
	}

	@Implementation
	protected int nativeICABCloseAllWnd(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return -1;
		}
		refresh(d);
		return d.closeAll();
	}

	@Implementation
	protected void nativeICABChannelRequestForegroundWinClose(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.closeForeground();
			refresh(d);
		}
	}

	/** Closes the channel's current program: the windows of the foreground window's resource. */
	@Implementation
	protected void nativeICABChannelCloseCurDesk(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.closeCurrent();
			refresh(d);
		}
	}

	@Implementation
	protected void nativeICABChannelRequestSingleSignOn(int handle, int processId) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.record("sso " + processId);
		}
	}

	// ---- input (recorded) ----

	@Implementation
	protected void nativeICABSendMouse(int handle, int flags, int x, int y) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.record("mouse " + flags + " " + x + " " + y);
		}
	}

	/** Horizontal wheel at a remote point, steps notches. */
	@Implementation
	protected void nativeICABHScroll(int handle, int x, int y, int steps) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.record("hscroll " + x + " " + y + " " + steps);
		}
	}

	@Implementation
	protected void nativeICABSendKeyboard(int handle, int flags, int scanCode) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.key(flags, scanCode);
		}
	}

	@Implementation
	protected void nativeICABSendUnicode(int handle, short unicode) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.record("unicode " + (int) (char) unicode);
			synchronized (d.typed) {
				d.typed.append((char) unicode);
			}
		}
	}

	@Implementation
	protected int[] nativeICABScancodeForAscii(char c) {
		return RemoteDesktop.scanCodes(c);
	}

	/** The signature picture (a file path) arrives on the desktop. */
	@Implementation
	protected static void nativeICABSendSign(int handle, String path) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d != null) {
			d.record("sign " + path + " " + new java.io.File(path).length());
		}
	}
}
