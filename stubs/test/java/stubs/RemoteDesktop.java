package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a remote-display channel of the native library cycloudjni and the desktop behind
 * it: the open windows of the launched resources, a plain renderer that paints the desktop (one
 * framed rectangle per window, named) into a frame the app copies from, and a record of every
 * input that arrives (mouse, keys, text, signature, USB data) for a test to read.
 */
public final class RemoteDesktop {
	static final Map<Integer, RemoteDesktop> channels = new HashMap<>();
	private static int nextHandle = 7000;
	private static final Handler main = new Handler(Looper.getMainLooper());

	public final int handle;
	public final int session;
	public final boolean ibox;
	public final int width, height;
	public final Object view;
	/** Open windows, the foreground one last. */
	public final List<Window> windows = Collections.synchronizedList(new ArrayList<>());
	/** Every input received, one line each ("mouse 36864 10 20", "key 16384 29", "unicode 65"...). */
	public final List<String> input = Collections.synchronizedList(new ArrayList<>());
	/** Text typed into the desktop (keys and unicode input). */
	public final StringBuilder typed = new StringBuilder();
	public final List<byte[]> usb = Collections.synchronizedList(new ArrayList<>());
	Bitmap frame;
	Bitmap screen;
	boolean painting = true;
	boolean loggedOff;
	private int nextWindow = 1;

	public static final class Window {
		public final int parent, handle, resId;
		public final String title;

		Window(int parent, int handle, int resId, String title) {
			this.parent = parent;
			this.handle = handle;
			this.resId = resId;
			this.title = title;
		}
	}

	private RemoteDesktop(int session, boolean ibox, int width, int height, Object view) {
		synchronized (channels) {
			this.handle = nextHandle++;
			channels.put(handle, this);
		}
		this.session = session;
		this.ibox = ibox;
		this.width = width;
		this.height = height;
		this.view = view;
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		paint();
	}

	public static RemoteDesktop of(int handle) {
		synchronized (channels) {
			return channels.get(handle);
		}
	}

	/** All open channels, e.g. for a test. */
	public static List<RemoteDesktop> all() {
		synchronized (channels) {
			return new ArrayList<>(channels.values());
		}
	}

	/** Opens a channel for a valid session; null when the session is unknown. */
	static RemoteDesktop connect(int session, boolean ibox, int w, int h, Object view) {
		if (StandInServer.get().active(session) == null) {
			return null;
		}
		return new RemoteDesktop(session, ibox, w > 0 ? w : 800, h > 0 ? h : 600, view);
	}

	/**
	 * The channel goes away (closed by the app, or the network dropped it); as the library does,
	 * the view that holds it is told that it is lost.
	 */
	public void disconnect() {
		synchronized (channels) {
			channels.remove(handle);
		}
		post(() -> {
			Object v = ShadowCyRemoteView.viewOf(this);
			if (ShadowCyRemoteView.handleOf(v) == handle) {
				((jni.talririo.com.CyRemoteView) v).reportDisconnected();
			}
		});
	}

	static void post(Runnable r) {
		main.post(r);
	}

	StandInServer.Session owner() {
		return StandInServer.get().session(session);
	}

	/** A desktop of the channel's user, as its data (name, host, windows...); null if not his. */
	Map<String, String> desktop(int resId) {
		StandInServer.Session s = owner();
		if (s == null) {
			return null;
		}
		for (Map<String, String> d : StandInServer.get().items(s, "desktop", "desktops")) {
			if (d.get("id").equals(String.valueOf(resId))) {
				return d;
			}
		}
		return null;
	}

	/** Starts the resource: its windows open. 0, or an error code when it is not the user's. */
	int launch(int resId, String argument) {
		Map<String, String> d = desktop(resId);
		if (d == null) {
			return StandInServer.NOT_FOUND;
		}
		int parent = 0x10000 * resId + windows.size() + 1;
		List<String> titles = StandInServer.get().list(d.getOrDefault("windows", d.get("name")));
		for (int i = 0; i < titles.size(); i++) {
			String title = titles.get(i);
			if (i == 0 && argument != null && !argument.isEmpty()) {
				title += " - " + argument;
			}
			windows.add(new Window(parent, nextWindow++, resId, title));
		}
		paint();
		return 0;
	}

	/** Opens a file of the user's box on the desktop (a window named after it). */
	int openFile(String path) {
		StandInServer.Session s = owner();
		java.io.File f = s == null ? null : StandInServer.get().resolve(s, path);
		if (f == null || !f.isFile()) {
			return StandInServer.NOT_FOUND;
		}
		windows.add(new Window(0x7fff0000, nextWindow++, 0, f.getName()));
		paint();
		return 0;
	}

	int close(int parent, int window) {
		synchronized (windows) {
			for (Window w : windows) {
				if (w.parent == parent && w.handle == window) {
					windows.remove(w);
					paint();
					return 0;
				}
			}
		}
		return StandInServer.NOT_FOUND;
	}

	int activate(int parent, int window) {
		synchronized (windows) {
			for (Window w : windows) {
				if (w.parent == parent && w.handle == window) {
					windows.remove(w);
					windows.add(w);
					paint();
					return 0;
				}
			}
		}
		return StandInServer.NOT_FOUND;
	}

	void closeForeground() {
		synchronized (windows) {
			if (!windows.isEmpty()) {
				windows.remove(windows.size() - 1);
			}
		}
		paint();
	}

	void closeCurrent() {
		synchronized (windows) {
			if (!windows.isEmpty()) {
				int resId = windows.get(windows.size() - 1).resId;
				windows.removeIf(w -> w.resId == resId);
			}
		}
		paint();
	}

	int closeAll() {
		windows.clear();
		paint();
		return 0;
	}

	void logoff() {
		loggedOff = true;
		closeAll();
	}

	void record(String line) {
		input.add(line);
	}

	/** USB data the app sent on a channel id (the channel id is the handle). */
	static void usbData(int channelId, byte[] data) {
		RemoteDesktop d = of(channelId);
		if (d != null) {
			d.usb.add(data.clone());
			d.record("usb " + data.length);
		}
	}

	/** USB/IP data the host sends on the channel, handed to the app as the library does. */
	public void usbSend(byte[] data) {
		com.talririo.usb.USBIPService.onChannelData(handle, data);
	}

	/** The window list in the layout parseAppList reads: foreground first, its rectangle first. */
	byte[] windowList() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		List<Window> list;
		synchronized (windows) {
			list = new ArrayList<>(windows);
		}
		Collections.reverse(list);
		Rect r = list.isEmpty() ? new Rect() : rect(windows.size() - 1);
		for (int v : new int[] { r.left, r.top, r.right, r.bottom }) {
			out.write(v >> 8);
			out.write(v);
		}
		Charset gb = Charset.forName("GB2312");
		for (Window w : list) {
			byte[] name = w.title.getBytes(gb);
			for (int v : new int[] { w.parent, w.handle }) {
				out.write(v >>> 24);
				out.write(v >>> 16);
				out.write(v >>> 8);
				out.write(v);
			}
			out.write(name.length >> 8);
			out.write(name.length);
			out.write(name, 0, name.length);
		}
		return out.toByteArray();
	}

	/** Where window i is drawn: cascaded from the top left. */
	public Rect rect(int i) {
		int step = Math.max(8, Math.min(width, height) / 12);
		int left = step + i * step, top = step + i * step;
		return new Rect(left, top, Math.min(width, left + width * 2 / 3), Math.min(height, top + height * 2 / 3));
	}

	/** Paints the plain desktop: background, a task bar, one framed window per open window. */
	synchronized void paint() {
		int[] px = new int[width * height];
		java.util.Arrays.fill(px, 0xFF1E5A8C);
		int bar = Math.max(4, height / 16);
		fill(px, new Rect(0, height - bar, width, height), 0xFF202020);
		List<Window> list;
		synchronized (windows) {
			list = new ArrayList<>(windows);
		}
		for (int i = 0; i < list.size(); i++) {
			Rect r = rect(i);
			fill(px, r, i == list.size() - 1 ? 0xFF3070C0 : 0xFF808080);
			fill(px, new Rect(r.left + 2, r.top + bar, r.right - 2, r.bottom - 2), 0xFFF0F0F0);
		}
		frame.setPixels(px, 0, width, 0, 0, width, height);
		Canvas canvas = new Canvas(frame);
		Paint text = new Paint();
		text.setColor(Color.WHITE);
		text.setTextSize(Math.max(10, bar * 0.7f));
		StandInServer.Session s = owner();
		canvas.drawText((ibox ? "Cloud box" : "Desktop") + (s == null ? "" : " of " + s.user), 4, height - bar / 4f, text);
		for (int i = 0; i < list.size(); i++) {
			Rect r = rect(i);
			canvas.drawText(list.get(i).title, r.left + 6, r.top + bar * 0.75f, text);
		}
	}

	private void fill(int[] px, Rect r, int color) {
		for (int y = Math.max(0, r.top); y < Math.min(height, r.bottom); y++) {
			for (int x = Math.max(0, r.left); x < Math.min(width, r.right); x++) {
				px[y * width + x] = color;
			}
		}
	}

	/** Copies a region of the desktop into the app's screen bitmap. */
	synchronized void copyTo(Bitmap target, int x, int y, int w, int h) {
		if (target == null || target.isRecycled()) {
			return;
		}
		int x0 = Math.max(0, x), y0 = Math.max(0, y);
		int x1 = Math.min(Math.min(width, target.getWidth()), x + w);
		int y1 = Math.min(Math.min(height, target.getHeight()), y + h);
		if (x1 <= x0 || y1 <= y0) {
			return;
		}
		int[] px = new int[(x1 - x0) * (y1 - y0)];
		frame.getPixels(px, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
		target.setPixels(px, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
	}

	static final String ROWS = "1234567890-=" + "qwertyuiop[]" + "asdfghjkl;'`" + "\\zxcvbnm,./";
	static final String SHIFTED = "!@#$%^&*()_+" + "QWERTYUIOP{}" + "ASDFGHJKL:\"~" + "|ZXCVBNM<>?";
	static final int[] ROW_START = { 2, 16, 30, 43 };
	private boolean shift, control;

	/**
	 * A key event (flags 0x4000 down, 0x8000 up): the desktop types the key's character, unless
	 * Ctrl or Alt is held (a shortcut).
	 */
	void key(int flags, int scan) {
		record("key " + flags + " " + scan);
		boolean down = (flags & 0x8000) == 0;
		if (scan == 42 || scan == 54) {
			shift = down;
			return;
		}
		if (scan == 29 || scan == 56) {
			control = down;
			return;
		}
		if (!down || control) {
			return;
		}
		char c = 0;
		for (int row = 3; row >= 0 && c == 0; row--) {
			int i = scan - ROW_START[row];
			if (scan >= ROW_START[row] && i < 12 && row * 12 + i < ROWS.length()) {
				c = (shift ? SHIFTED : ROWS).charAt(row * 12 + i);
			}
		}
		if (scan == 57) {
			c = ' ';
		} else if (scan == 28) {
			c = '\n';
		} else if (scan == 15) {
			c = '\t';
		}
		synchronized (typed) {
			if (scan == 14 && typed.length() > 0) {
				typed.setLength(typed.length() - 1);
			} else if (c != 0) {
				typed.append(c);
			}
		}
	}

	/** Scan codes (set 1) for a character: shift (42) first for capitals and shifted signs. */
	static int[] scanCodes(char c) {
		String rows = ROWS, shifted = SHIFTED;
		int[] base = ROW_START;
		int i = rows.indexOf(c), j = shifted.indexOf(c);
		if (c == ' ') {
			return new int[] { 57 };
		} else if (c == '\n' || c == '\r') {
			return new int[] { 28 };
		} else if (c == '\t') {
			return new int[] { 15 };
		} else if (c == '\b') {
			return new int[] { 14 };
		} else if (i >= 0) {
			return new int[] { base[i / 12] + i % 12 };
		} else if (j >= 0) {
			return new int[] { 42, base[j / 12] + j % 12 };
		}
		return null;
	}
}
