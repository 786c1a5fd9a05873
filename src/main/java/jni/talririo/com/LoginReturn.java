package jni.talririo.com;

/**
 * Result of a log-in, filled by the native library (field names are bound by it). LoginCheckTask
 * adds the version-check results (mUpdateInfoRet, mPackMessage, mPackageUrl, mPackVersion,
 * mEightUpdateUrl) to it.
 */
public class LoginReturn {
	/** Seconds the server keeps an idle session; used when the server names none. */
	public static final int DEFAULT_TIMEOUT = 300;

	/** Timeout and type of the current session, taken from the last successful log-in. */
	public static int SESSION_TIMEOUT = DEFAULT_TIMEOUT;
	public static int SESSION_TYPE = 0;
	/** Non-zero when the server allows lossy image compression; set by the library. */
	public static int EnableLossyCompress = 0;

	public int mLoginState;
	public int mSession;
	/** 0 none, 1 install mUpgradeUrl, 2 download mUpgradeUrl, 3 newer version from the version check. */
	public int mUpgrade;
	public int mForceUpgrade;
	public int mIboxState;
	public int isShareAll;
	public int mSingleResourceAuto;
	public int mUpdateInfoRet;
	public int mMaxTimeout;
	public int mSessionType;

	public String mUpgradeUrl;
	public String mUpgradeTips;
	public String mPackageUrl;
	public String package_url;
	public String mEightUpdateUrl;
	public String apad_pkg;
	public String mPackMessage;
	public String mPackVersion;

	public int getmaxtimeout() {
		return mMaxTimeout > 0 ? mMaxTimeout : DEFAULT_TIMEOUT;
	}

	public int getSessionType() {
		return mSessionType;
	}

	/**
	 * Builds mUpgradeUrl from the package the server names (apad_pkg) when the server gave no
	 * upgrade URL: a full URL is taken as it is, a path is put on the host of package_url.
	 */
	public void CreateUpgradeUrl() {
		if (mUpgradeUrl != null && mUpgradeUrl.length() != 0) {
			return;
		}
		if (apad_pkg == null || apad_pkg.length() == 0) {
			return;
		}
		if (apad_pkg.indexOf("://") >= 0) {
			mUpgradeUrl = apad_pkg;
			return;
		}
		if (package_url == null) {
			return;
		}
		int schemeEnd = package_url.indexOf("://");
		int hostEnd = package_url.indexOf('/', schemeEnd < 0 ? 0 : schemeEnd + 3);
		String host = hostEnd < 0 ? package_url : package_url.substring(0, hostEnd);
		mUpgradeUrl = apad_pkg.startsWith("/") ? host + apad_pkg : host + "/" + apad_pkg;
	}
}
