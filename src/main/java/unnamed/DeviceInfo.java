/*
 * Collects a snapshot of the device and app into public string fields. Given a non-null Activity,
 * collectDeviceInfo fills every field, and startLogin then passes this object to a
 * StatisticsLoginRunnable on a new thread, so collection should run first. The static helpers also
 * work on their own. md5Hex uses one MD5 digest created once at class load, which is why it is
 * synchronized.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

	/**
	 * Holds 32 lowercase hex characters, or null when MD5 is unavailable.
	 */
	public String deviceId; // md5 of android_id and telephony device id

	public String deviceType;

	public String channelId;

	public String appVersion;

	public String osVersion;

	public String resolution;

	public String networkType;

	public String model;

	// Connect Type
	public static final int TYPE_UNKNOWN = -1;

	public static final int TYPE_WIFI = 1;

	public static final int TYPE_MOBILE = 2;

	private static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Shared by every md5Hex call. It stays null if the platform has no MD5, and md5Hex then
	 * returns null.
	 */
	private static MessageDigest md5Digest;

	static {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wi-Fi is checked first, so a device connected on both networks reports "WIFI". Any connected
	 * mobile network reports "3G" whatever its generation. With no connection the literal string
	 * "NULL" is returned.
	 */
	public static String getNetworkType(Context context) {
		String cType = "NULL";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			cType = "WIFI";
		} else if (mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			cType = "3G";
		}

		return cType;

	}

	/**
	 * Synchronized because update and digest on the shared digest must not interleave between
	 * threads; digest also resets it for the next call. Each of the 16 result bytes becomes two
	 * hex characters, high nibble first.
	 */
	public static synchronized String md5Hex(byte[] input) {
		if (md5Digest == null)
			return null;
		md5Digest.update(input);
		byte[] res = md5Digest.digest();
		char str[] = new char[16 * 2];
		int k = 0;
		for (int i = 0; i < 16; i++) {
			byte byte0 = res[i];
			// The byte widens to a sign-extended int, so the mask is required. For 0xA5 (-91), >>>
			// 4 gives 0x0FFFFFFA and & 0xf leaves 10, which is 'a'. The low nibble gives '5', so
			// the pair is "a5".
			str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
			str[k++] = HEX_DIGITS[byte0 & 0xf];
		}
		return (new String(str));
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Joins ANDROID_ID and the telephony device id, skipping whichever is null, and hashes the
	 * result. If both are null, the hash of empty input is returned, so every such device gets the
	 * same value.
	 */
	public static String getDeviceHash(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			// Falls back to the System settings table with the same key when the Secure lookup
			// gives null.
			androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		String deviceId = null;
		try {
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// Android 10 and later refuse the device id to ordinary apps; ANDROID_ID alone is hashed.
			e.printStackTrace();
		}
		String info = "";
		if(androidId != null)
			info += androidId;
		if(deviceId != null)
			info += deviceId;
		// getBytes uses the platform default charset.
		return DeviceInfo.md5Hex(info.getBytes());
	}

	public String getResolution(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Formatted as width, "X", then height, for example "1080X1920".
		return dm.widthPixels + "X" + dm.heightPixels;
	}
	/**
	 * Runs a StatisticsLoginRunnable for this object on a new thread each time it is called.
	 */
	public void startLogin(){
		new Thread(new StatisticsLoginRunnable(this)).start();
	}
	/**
	 * Does nothing for a null activity. isPad only chooses the deviceType label, and channelId
	 * comes from AppConfig.getOem().
	 */
	public void collectDeviceInfo(Activity activity, boolean isPad) {
		if (activity != null) {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			deviceId = getDeviceHash(activity);
			appVersion = pi.versionName;
			channelId = AppConfig.getOem();
			osVersion = getOsVersion();
			model = Build.MODEL;
			resolution = getResolution(activity);
			networkType = DeviceInfo.getNetworkType(activity);
			if (isPad) {
				deviceType = "AndroidPad";
			} else {
				deviceType = "AndroidPhone";
			}

		}
	}

}
