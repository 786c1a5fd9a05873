package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save and load Login-related functional settings 
 * from SharedPreferences
 * 
 */
public class LoginPreferences {

	private static final String KEY_LOGOUT = "logout";
	private static final String KEY_MULTILINE_LOGINSET = "multiline_loginset";
	
	/** In settings, whether the user has logged out or not. */
	public static boolean loggedOut = false;
	
	/** Whether we use multiline login or not */
	public static boolean multilineLoginSet = true;

	/**
	 * Load login preferences
	 * 
	 * @param context
	 */
	public static void loadSettings(Context context) {
		// Reads from the same "config" file as DesktopSettings and RememberSettings.
		final SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// A missing key keeps the current in-memory value.
		loggedOut = prefs.getBoolean(KEY_LOGOUT, loggedOut);
		// The default comes from AppConfig.multilineLoginCheck, not from the field's initial true.
		multilineLoginSet = prefs.getBoolean(KEY_MULTILINE_LOGINSET, AppConfig.multilineLoginCheck);
	}

	/**
	 * Save preferences
	 * 
	 * @param context
	 */
	public static void saveSettings(Context context) {
		SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_LOGOUT, loggedOut);
		editor.putBoolean(KEY_MULTILINE_LOGINSET, multilineLoginSet);
		// Writes both values synchronously. Call this after changing the static fields, or the
		// change is lost on restart.
		editor.commit();
	}
	
}
