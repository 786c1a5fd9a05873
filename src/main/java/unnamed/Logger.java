/*
 * The four public levels each write to logcat and then to the file. debug and log only forward to
 * d and info.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs to logcat and, while enabled, appends each line to a dated file under logDir. App sets
 * logDir and enabled at start-up.
 */
public class Logger {
	public static String logDir = null;
	public static boolean enabled = false;

	public static void d(String tag, String msg) {
		// String.valueOf turns a null msg into "null" for logcat; the file line joins it the same
		// way.
		Log.d(tag, String.valueOf(msg));
		append('D', tag, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		append('I', tag, msg);
	}

	public static void log(String tag, String msg) {
		info(tag, msg);
	}

	public static void print(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
		append('V', tag, msg);
	}

	public static void write(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
		append('W', tag, msg);
	}

	/**
	 * synchronized so that lines from threads writing at once reach the file one after another.
	 */
	private static synchronized void append(char level, String tag, String msg) {
		if (!enabled || logDir == null) {
			return;
		}
		Date now = new Date();
		// There is one file per day, named from the date of now. The same now stamps the line, so
		// a line always goes into its own day's file.
		File file = new File(logDir, "PhoneLog-" + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".txt");
		FileWriter writer = null;
		try {
			// true opens the file in append mode, so earlier lines are kept.
			writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + level + "/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
			// A write failure is only reported to logcat, so the caller never sees an exception.
			Log.w("Logger", "cannot write " + file + ": " + e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
