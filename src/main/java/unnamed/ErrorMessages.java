package unnamed;

import android.content.Context;
import android.os.Build;

import com.talririo.icab.TianYi.R;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jni.talririo.com.cylanlib;

/**
 * Texts shared by the screens: native error codes to messages (through cylanlib's lookups), file
 * sizes, the side-menu entries, and the client description sent to the server.
 */
public class ErrorMessages {
	static Context appContext = null;
	/** The code of the last message looked up; shown in brackets after error toasts. */
	static int lastCode = 0;

	/**
	 * Lists every file or folder except hidden ones (name starting with '.').
	 */
	public static final FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return !file.getName().startsWith(".");
		}
	};

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * The text for a native status or log-in state code.
	 */
	public static String getMessage(Context context, int code) {
		lastCode = code;
		return cylanlib.getSessionErrorString(context, code);
	}

	/**
	 * A string resource id gives its text; anything else is taken as a native error code.
	 */
	public static String getErrorText(Context context, int id) {
		if ((id >>> 24) == 0x7f) {
			lastCode = 0;
			return context.getString(id);
		}
		return getMessage(context, id);
	}

	/**
	 * The number shown after a toast's text: the code of the last error looked up.
	 */
	public static int getToastDuration() {
		return lastCode;
	}

	/**
	 * The cloud box's own text for its last failure, or "" when it has none.
	 */
	public static String getErrorDetail() {
		if (appContext == null) {
			return "";
		}
		try {
			if (cylanlib.nativegetIboxLastError() == 0) {
				return "";
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return "";
		}
		return cylanlib.getLastErrorMessage(appContext);
	}

	/**
	 * Bytes as B, KB, MB or GB with up to two decimals.
	 */
	public static String formatSize(long size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = 0;
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("#.##").format(value) + units[unit];
	}

	/**
	 * The side-menu entries: name = label, mimeType = product (AppInfo.PRODUCT_*), size = icon
	 * drawable.
	 */
	public static List<FileInfo> getMenuItems(Context context) {
		List<FileInfo> items = new ArrayList<FileInfo>();
		items.add(menuItem(context.getString(R.string.ICAB_APPRESOURCES), AppInfo.PRODUCT_ICAB, R.drawable.menu_icon_icab));
		items.add(menuItem(context.getString(R.string.IBOXCLOUD_EDITABLE_DROPBOX), AppInfo.PRODUCT_IBOX, R.drawable.menu_icon_ibox));
		items.add(menuItem(context.getString(R.string.ICAB_VIDEORESOURCES), AppInfo.PRODUCT_WEBCAM, R.drawable.menu_icon_video));
		items.add(menuItem(context.getString(R.string.IAPPS_RESOURCES), AppInfo.PRODUCT_IAPPS, R.drawable.menu_icon_apps));
		return items;
	}

	static FileInfo menuItem(String label, String product, int icon) {
		FileInfo item = new FileInfo();
		item.name = label;
		item.mimeType = product;
		item.size = icon;
		return item;
	}

	/**
	 * Describes this client to the server: OS, device model and app version. A null context uses
	 * the application's.
	 */
	public static String getClientInfo(Context context) {
		if (context == null) {
			context = appContext;
		}
		String version = context == null ? "" : AppInfo.getVersionName(context);
		return "Android " + DeviceInfo.getOsVersion() + ";" + Build.MODEL + ";" + version;
	}
}
