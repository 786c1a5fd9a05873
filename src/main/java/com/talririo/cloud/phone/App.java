/*
 * Application entry point that loads the native library when the class loads. On create it loads
 * config, error messages and the proxy manager, then points the Java and native logs at a folder
 * on storage. Last it starts error reporting and a breakpad crash handler, and publishes itself in
 * the static instance.
 */
package com.talririo.cloud.phone;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import crash.cylan.com.BreakpadHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jni.talririo.com.ProxyManager;
import jni.talririo.com.cylanlib;

import unnamed.AppConfig;
import unnamed.ErrorMessages;
import unnamed.ErrorReporter;
import unnamed.Logger;

public class App extends Application {

	public static String TAG = "App";
	/**
	 * Assigned in onCreate once setup has run, and null before that.
	 */
	public static App instance = null;

	static {
		try {
			// A missing library is only printed, so the app still starts.
			System.loadLibrary("cycloudjni");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	void setupLogFile() {
		File root = Environment.getExternalStorageDirectory();
		// Falls back to the download cache directory when the external storage root does not
		// exist.
		if (!root.exists())
			root = Environment.getDownloadCacheDirectory();
		File f = new File(root.getAbsolutePath() + "/cloud/ICAB_PhoneLog");
		if (!f.exists()) {
			try {
				f.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// Only an exception from mkdirs returns early, and the logger and the native debug file
		// then use the same folder.
		Logger.logDir = root.getAbsolutePath() + "/cloud/ICAB_PhoneLog";
		// The timestamp gives each run its own native log file, named
		// ClientCoreLog-yyyy-MM-dd_HHmmss.txt.
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
		final Date d = new Date(System.currentTimeMillis());
		Logger.enabled = true;
		cylanlib.setDebugOutputFile(f.getAbsolutePath()
				+ "/ClientCoreLog-"
				+ fmt.format(d)
				+ ".txt");
	}

	public void onCreate() {
		super.onCreate();

		AppConfig.loadConfig(this);
		ErrorMessages.init(this);
		ProxyManager.init();

		setupLogFile();

		ErrorReporter.getInstance().init(getApplicationContext(), "android phone");

		instance = this;

		// 启动breakpad
		BreakpadHandler.getInstance().start();
	}

	public void onLowMemory() {
		super.onLowMemory();
		Log.w(TAG, "onLowMemory()");

		System.gc();
	}
}
