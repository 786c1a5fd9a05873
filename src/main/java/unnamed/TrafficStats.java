package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Mobile-data traffic counted for an account's session, kept in SharedPreferences "traffic".
 * TrafficReporter adds to it; Setting shows it.
 */
public class TrafficStats {
	static final String PREFS_NAME = "traffic";

	static String key(String account, String sessionKey, int type) {
		return account + "\n" + sessionKey + "\n" + type;
	}

	/**
	 * Bytes counted so far for the account's session in one direction
	 * (NativeFunction.TRAFFIC_TYPE_OUTGOING or TRAFFIC_TYPE_INCOMING).
	 */
	public static int getTraffic(Context ctx, String account, String sessionKey, int type) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key(account, sessionKey, type), 0);
	}

	static void add(Context ctx, String account, String sessionKey, int type, int bytes) {
		if (bytes == 0) {
			return;
		}
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String key = key(account, sessionKey, type);
		prefs.edit().putInt(key, prefs.getInt(key, 0) + bytes).apply();
	}
}
