package unnamed;

/**
 * Options of one remote session view. ICabDisplay fills them from DesktopSettings, and
 * CyRemoteView.applyViewConfig copies them and normalises them with Utils.checkOption.
 */
public class RemoteSettings {
	/** Height of the status bar, left out of the screen size the session gets. */
	public static int statusBarHeight = 0;

	public boolean remoteSound = false;
	public boolean touchSound = false;
	public boolean portrait = false;
	public boolean fitToScreen = true;
	public boolean locked = false;
	/** Finish the activity when the host closes the session. */
	public boolean finishOnClose = true;
	/** 32-bit colour (ARGB_8888) instead of 16-bit. */
	public boolean highColor = true;
	public boolean lossyCompress = false;
	public boolean cursorMode = false;
	public boolean magnifier = false;
	public boolean cursorHidden = false;
	/** Show the soft keyboard when the host asks for text input. */
	public boolean autoShowKeyboard = false;
	/** Requested desktop size; 0 or less means the screen size. */
	public int width = 0;
	public int height = 0;
	/** Image quality 1..100; below 100 the screen is sent lossy. */
	public int lossyLevel = 100;

	public void copyFrom(RemoteSettings other) {
		remoteSound = other.remoteSound;
		touchSound = other.touchSound;
		portrait = other.portrait;
		fitToScreen = other.fitToScreen;
		locked = other.locked;
		finishOnClose = other.finishOnClose;
		highColor = other.highColor;
		lossyCompress = other.lossyCompress;
		cursorMode = other.cursorMode;
		magnifier = other.magnifier;
		cursorHidden = other.cursorHidden;
		autoShowKeyboard = other.autoShowKeyboard;
		width = other.width;
		height = other.height;
		lossyLevel = other.lossyLevel;
	}
}
