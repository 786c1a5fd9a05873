package jni.talririo.com;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.ArrayList;

/**
 * An Android app the server offers for download (the apps page), filled by the native library:
 * its name, package, version and download path. init() checks it against the installed packages.
 * The list read at log-in is kept for the apps page.
 */
public class SgaAppInfo {
	private static final ArrayList lists = new ArrayList();

	public String name;
	/** File type of the package, appended to the name for the download file (".apk"). */
	public String appType;
	public String packageName;
	public String version;
	/** Download address: a full URL, or a path on the server. */
	public String url;

	public boolean isInstalled;
	public boolean isUpdate;
	/** Launch intent of the installed app. */
	public Intent intent;
	/** Download progress bar of the app's cell, set by the adapter. */
	public View progressBar;
	String server;

	/**
	 * Reads the server's apps (cylanlib.getAppsInfo) and keeps them, checked against this device.
	 */
	public static synchronized void getAppsFromSGA(Context ctx, String server, int mode) {
		lists.clear();
		SgaAppInfo[] apps = cylanlib.getAppsInfo(mode);
		if (apps == null) {
			return;
		}
		for (SgaAppInfo app : apps) {
			if (app != null) {
				app.init(ctx, server, mode);
				lists.add(app);
			}
		}
	}

	public static synchronized int getAppsCount() {
		return lists.size();
	}

	public static synchronized ArrayList getLists() {
		return new ArrayList(lists);
	}

	/**
	 * Looks the package up on the device: installed, launch intent, and whether the server has
	 * a newer version.
	 */
	public void init(Context ctx, String server, int mode) {
		this.server = server;
		isInstalled = false;
		isUpdate = false;
		intent = null;
		if (packageName == null || packageName.length() == 0) {
			return;
		}
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			isInstalled = true;
			intent = pm.getLaunchIntentForPackage(packageName);
			isUpdate = compareVersions(version, pi.versionName) > 0;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
	}

	/**
	 * Compares dotted version strings number by number; a missing version counts as oldest.
	 */
	public static int compareVersions(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int na = i < pa.length ? parse(pa[i]) : 0;
			int nb = i < pb.length ? parse(pb[i]) : 0;
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The download URL: url itself, or url on the server (https).
	 */
	public String getUrl() {
		if (url == null || url.indexOf("://") >= 0 || server == null) {
			return url;
		}
		return "https://" + server + (url.startsWith("/") ? url : "/" + url);
	}

	@Override
	public String toString() {
		return name + " " + packageName + " " + version + " " + getUrl();
	}
}
