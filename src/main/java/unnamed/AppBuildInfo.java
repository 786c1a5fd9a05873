package unnamed;

import android.content.Context;

/**
 * Facts about this build and the network, refreshed by Login before each log-in: the version
 * name, the id the upgrade server knows the app by (the package name, appended to the
 * "...&appid=" check URLs) and the network type ("WIFI", "3G" or "NULL").
 */
public class AppBuildInfo {
	public static String versionName = "";
	public static String appId = "";
	public static String networkType = "";

	public static void init(Context context) {
		versionName = AppInfo.getVersionName(context);
		appId = context.getPackageName();
		networkType = DeviceInfo.getNetworkType(context);
	}
}
