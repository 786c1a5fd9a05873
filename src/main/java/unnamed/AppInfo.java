package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Contains information about the application
 */
public class AppInfo {
	
	/**
	 * Other settings classes name the same "config" file literally, so keys across all of them
	 * share one namespace and must not collide.
	 */
	private static final String PREFS_NAME = "config";
	private static final String KEY_FIRST = "first";
	public static String PRODUCT_ICAB = "ICAB";
	public static String PRODUCT_IBOX = "IBOX";
	public static String PRODUCT_WEBCAM = "Webcam";
	public static String PRODUCT_IAPPS = "IAPPS";
	
	/**
	 * Return TRUE if the first-run flag has not been cleared yet.
	 * 
	 * @param context Configuration context
	 * @return True for the very first run, false for second and others.
	 */
	public static boolean isFirstRun(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. A missing key reads as true, so a fresh install counts
		// as a first run.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(KEY_FIRST, true);
	}

	/**
	 * Set flag that the program has been run at least once.
	 * 
	 * @param context Configuration context
	 */
	public static void markFirstRunDone(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_FIRST, false);
		// commit() writes synchronously on the calling thread. Its boolean result is ignored.
		editor.commit();
	}

	
	/**
	 * Returns "" when the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		String versionName;
		try {
			versionName = packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}
	

	/**
	 * Return the version name together with the build date of classes.dex
	 * in the installed package
	 * 
	 * @param context
	 * @return String of application version name and build date.
	 */
	public static String getBuildVersionString(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
			// The result has the form versionName(yyyyMMdd), with the date taken from the
			// modification time of the classes.dex entry in the installed package, or of the
			// package file when it holds no classes.dex.
			ZipFile zf = new ZipFile(appInfo.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			long time = (ze != null) ? ze.getTime() : new java.io.File(appInfo.sourceDir).lastModified();
			zf.close();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			SimpleDateFormat myDate = new SimpleDateFormat("yyyyMMdd");
			String infoString = packageInfo.versionName + "(" + myDate.format(new Date(time)) + ")";
			infoString = String.format(context.getString(com.talririo.icab.TianYi.R.string.SHORTCUT_SOFTWAREVER, infoString));
			return infoString;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Every failure ends in the "" return.
			e.printStackTrace();
		}
		return "";
	}

	
}
