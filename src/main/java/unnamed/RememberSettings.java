package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save and load the remember and offline preferences from SharedPreferences
 *
 */
public class RememberSettings {
	
	private static final String KEY_REMEMBER = "remember";
	private static final String KEY_OFFLINE = "offline";
	
	/** Whether the login is remembered */
	public static boolean rememberLogin;
	
	/** If true, run in offline mode */
	public static boolean offlineMode;
	

	/**
	 * Load the current RememberSettings preferences
	 * 
	 * @param cx Current Context
	 */
	public static void loadSettings(final Context cx) {
		// Both flags default to false when nothing has been saved yet. The "config" file is shared
		// with the other settings classes, so these keys must not clash.
		final SharedPreferences prefs = cx.getSharedPreferences("config", Context.MODE_PRIVATE);
		rememberLogin = prefs.getBoolean(KEY_REMEMBER, false);
		offlineMode = prefs.getBoolean(KEY_OFFLINE, false);
	}

	/**
	 * Save the current RememberSettings preferences
	 * 
	 * @param cx Current Context
	 */
	public static void saveSettings(final Context cx) {
		final SharedPreferences settings = cx.getSharedPreferences("config", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_REMEMBER, rememberLogin);
		editor.putBoolean(KEY_OFFLINE, offlineMode);
		// A synchronous write. The result is not checked, so a failed write leaves the previous
		// stored values.
		editor.commit();
	}
	
}
