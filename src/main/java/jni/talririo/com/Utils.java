package jni.talririo.com;

import unnamed.RemoteSettings;

/**
 * Normalises the options of a remote view before a connect.
 */
public class Utils {
	private static final int DEFAULT_QUALITY = 75;

	/**
	 * The image quality is kept within 1..100 (0 or less becomes 75); anything below 100 asks for
	 * lossy compression. A negative size means the screen size.
	 */
	public static void checkOption(RemoteSettings settings) {
		if (settings.lossyLevel <= 0) {
			settings.lossyLevel = DEFAULT_QUALITY;
		} else if (settings.lossyLevel > 100) {
			settings.lossyLevel = 100;
		}
		settings.lossyCompress = settings.lossyLevel < 100;
		if (settings.width < 0) {
			settings.width = 0;
		}
		if (settings.height < 0) {
			settings.height = 0;
		}
	}
}
