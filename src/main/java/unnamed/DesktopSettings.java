package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

public class DesktopSettings {

	private static final String KEY_HOME = "home";
	private static final String KEY_DISPLAY = "display";
	private static final String KEY_DISPLAY_W = "display_w";
	private static final String KEY_DISPLAY_H = "display_h";
	private static final String KEY_AUTO_IME = "auto_ime";
	private static final String KEY_TOUCH_SOUND = "touch_sound";
	private static final String KEY_PORTRAIT = "portrait";
	/**
	 * This string is the stored key. Changing its spelling would orphan values already saved on
	 * devices.
	 */
	private static final String KEY_KEEP_AWAKE = "keey_wake";
	private static final String KEY_SHORTCUT_KEYBOARD = "shortcut_keyboard";
	private static final String KEY_IMAGE_QUALITY = "imageQuality";
	private static final String KEY_ENABLE_REMOTE_FX = "enableRemoteFX";
	private static final String KEY_ENABLE_REMOTE_SOUND = "enableRemoteSound";



	/** Enumerated Display Type Constants for displayMode */

	// Small resolution 800 x 600
	public static final int DISPLAY_MODE_SMALL = 0;
	
	// Large resolution 1024 x 768
	public static final int DISPLAY_MODE_LARGE = 1;  
	
	// Automatic - use the size of the screen
	public static final int DISPLAY_MODE_AUTO = 2;  
	
	/**
	 * Modes 3 to 5 get no size in loadSettings. For them the width and height stay as saved, or as
	 * the display metrics.
	 */
	public static final int DISPLAY_MODE_OPTION_D = 3;

	public static final int DISPLAY_MODE_OPTION_E = 4;

	public static final int DISPLAY_MODE_SCREEN_SIZE = 5;

	
	/** Home page, AppInfo.PRODUCT_ICAB unless saved otherwise */
	public static String homePage;
	
	/** Whether a text field will automatically open the IME keyboard */
	public static boolean autoIme = false;
	
	/** When touching an icon, should a touch sound be emitted? */
	public static boolean touchSound = false;
	
	/** Should the screen stay turned on? */
	public static boolean keepAwake = false;
	
	/** Should the IME keyboard have shortcut keys? */
	public static boolean shortcutKeyboard = false;
	
	/** Can we use landscape or portrait, or both? */
	public static boolean portrait = false;  
	
	/** Display width in pixels */
	public static int displayWidth = 0;  

	/** Display height in pixels */
	public static int displayHeight = 0;  
	
	/** Type of display mode */
	public static int displayMode = DISPLAY_MODE_AUTO;  
	
	public static int spareCounter = 5;
	
	/** Enable remote FX by default? */
	public static boolean remoteFx = false;
	
	/** Remote audio enabled by default? */
	public static boolean remoteSound = false;
	
	/** Image quality for remote desktop, 75 unless saved otherwise */
	public static int imageQuality = 0;
	

	/**
	 * Load the Desktop Settings object preferences.
	 * 
	 * @param cx Current activity
	 */
	public static void loadSettings(final Activity cx) {
		final SharedPreferences prefs = cx.getSharedPreferences("config", Context.MODE_PRIVATE);
		
		homePage = prefs.getString(KEY_HOME, AppInfo.PRODUCT_ICAB);
		if (AppConfig.autoKbdOn) {
			// With no saved value, the default follows AppConfig.autoKbdOn.
			autoIme = prefs.getBoolean(KEY_AUTO_IME, true);
		} else {
			autoIme = prefs.getBoolean(KEY_AUTO_IME, false);
		}
		// Defaults to true when nothing is saved, unlike the field's initial false.
		shortcutKeyboard = prefs.getBoolean(KEY_SHORTCUT_KEYBOARD, true);
		touchSound = prefs.getBoolean(KEY_TOUCH_SOUND, touchSound);
		portrait = prefs.getBoolean(KEY_PORTRAIT, portrait);
		keepAwake = prefs.getBoolean(KEY_KEEP_AWAKE, keepAwake);
		// These saved or metric sizes only survive for modes outside 0 to 2. The branch below
		// overwrites them for those modes.
		displayWidth = prefs.getInt(KEY_DISPLAY_W, cx.getResources().getDisplayMetrics().widthPixels);

		displayHeight = prefs.getInt(KEY_DISPLAY_H, cx.getResources().getDisplayMetrics().heightPixels);
		int screenWidth = cx.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = cx.getWindowManager().getDefaultDisplay().getHeight();

		// Swaps outside landscape so the values come out the same in either orientation. For
		// example, a portrait 800x1280 screen becomes screenWidth 1280 and screenHeight 800, the
		// same as in landscape.
		if (cx.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		
		// Both minimums at zero means no minimum applies. A saved mode always wins over the
		// computed default.
		if (AppConfig.minWidth == 0 && AppConfig.minHeight == 0) {
			displayMode = prefs.getInt(KEY_DISPLAY, DISPLAY_MODE_AUTO);
		} else {
			// The screen is too small for the minimum, so the default falls back to the fixed
			// 1024x768 mode.
			if (AppConfig.minWidth <= screenHeight && AppConfig.minHeight <= screenWidth) {
				displayMode = prefs.getInt(KEY_DISPLAY, DISPLAY_MODE_AUTO);
			} else {
				displayMode = prefs.getInt(KEY_DISPLAY, DISPLAY_MODE_LARGE);
			}
		}
		
		if (displayMode == DesktopSettings.DISPLAY_MODE_LARGE) {
			displayWidth = 1024;
			displayHeight = 768;
		} else if (displayMode == DesktopSettings.DISPLAY_MODE_SMALL) {
			displayWidth = 800;
			displayHeight = 600;			
		} else if (displayMode == DesktopSettings.DISPLAY_MODE_AUTO) {
			// Uses the crossed values. For 1280x800 this gives displayWidth 800 and displayHeight
			// 1280.
			displayWidth = screenHeight;
			displayHeight = screenWidth;
		}
		
		remoteFx = prefs.getBoolean(KEY_ENABLE_REMOTE_FX, remoteFx);
		remoteSound = prefs.getBoolean(KEY_ENABLE_REMOTE_SOUND, remoteSound);
		// Defaults to 75 when nothing is saved, even though the field starts at 0.
		imageQuality = prefs.getInt(KEY_IMAGE_QUALITY, 75);

	}

	/**
	 * Save the current Desktop Settings object configuration options
	 * 
	 * @param cx Current context
	 */
	public static void saveSettings(final Context cx) {
		SharedPreferences settings = cx.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_HOME, homePage);
		editor.putBoolean(KEY_AUTO_IME, autoIme);
		editor.putBoolean(KEY_TOUCH_SOUND, touchSound);
		editor.putBoolean(KEY_PORTRAIT, portrait);
		editor.putBoolean(KEY_KEEP_AWAKE, keepAwake);
		editor.putInt(KEY_DISPLAY_W, displayWidth);
		editor.putInt(KEY_DISPLAY_H, displayHeight);
		// The width and height saved above are replaced again on the next load when the mode is 0,
		// 1 or 2.
		editor.putInt(KEY_DISPLAY, displayMode);
		editor.putBoolean(KEY_ENABLE_REMOTE_FX, remoteFx);
		editor.putBoolean(KEY_ENABLE_REMOTE_SOUND, remoteSound);
		editor.putInt(KEY_IMAGE_QUALITY, imageQuality);
		editor.putBoolean(KEY_SHORTCUT_KEYBOARD, shortcutKeyboard);
		editor.commit();		
	}

}
