/*
 * Stand-in for crash.cylan.com.BreakpadHandler, the maker's Breakpad-based crash reporter for the
 * native library (no registry serves it). Only the members the app calls: getInstance() and
 * start(). There is no native library here to crash, so start() only arms the handler once and
 * records that it did.
 */
package crash.cylan.com;

import android.util.Log;

public class BreakpadHandler {

	private static final String TAG = "BreakpadHandler";
	private static BreakpadHandler instance;

	private boolean started = false;

	public static synchronized BreakpadHandler getInstance() {
		if (instance == null) {
			instance = new BreakpadHandler();
		}
		return instance;
	}

	/** Arms the native crash handler; later calls do nothing. */
	public synchronized void start() {
		if (!started) {
			started = true;
			Log.i(TAG, "native crash handler armed");
		}
	}

	public synchronized boolean isStarted() {
		return started;
	}
}
