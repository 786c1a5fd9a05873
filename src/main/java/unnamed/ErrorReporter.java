package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.talririo.cloud.phone.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import jni.talririo.com.NativeFunction;

/**
 * Crash reporter: once initialised it catches uncaught exceptions, writes each report into the
 * crash folder (Setting.getCrashDir) and submits it with NativeFunction.createIssue, then lets
 * the previous handler end the process.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "ErrorReporter";
	private static ErrorReporter instance;

	private Context context;
	private String product;
	private Thread.UncaughtExceptionHandler previousHandler;

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void init(Context context, String product) {
		this.context = context;
		this.product = product;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Exception exception = ex instanceof Exception ? (Exception) ex : new RuntimeException(ex);
		// The report is written and sent off the crashing thread; the wait is bounded.
		Thread worker = new Thread(new ExceptionReportTask(exception));
		worker.start();
		try {
			worker.join(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Writes the report file and submits it; returns nothing, failures are only logged.
	 */
	public void report(Exception exception) {
		StringWriter trace = new StringWriter();
		exception.printStackTrace(new PrintWriter(trace));
		String version = context == null ? "" : AppInfo.getVersionName(context);
		String title = product + " " + version + " crash: " + exception;
		String text = title + "\r\nmodel: " + Build.MODEL + "\r\nandroid: " + Build.VERSION.RELEASE + "\r\n\r\n"
				+ trace;
		String time = new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date());
		File dir = new File(Setting.getCrashDir());
		File file = new File(dir, "Phone-crash-" + time + "-" + System.currentTimeMillis() + ".log");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
			NativeFunction.createIssue(text, title, file.getAbsolutePath());
		} catch (Throwable e) {
			Log.e(TAG, "crash report not sent", e);
		}
	}
}
