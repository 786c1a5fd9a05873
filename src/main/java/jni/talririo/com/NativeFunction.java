/*
 * Declares entry points of the native library as static native methods, grouped by the comments
 * into session files, log-in, resources, VPN and traffic, remote channels and feedback. Each call
 * crosses JNI, so a method is bound by its class, name and parameter types. Renaming one or
 * changing a type breaks its binding, and calling any before the library is loaded throws
 * UnsatisfiedLinkError. Results come back as ints or as objects of this package that the library
 * fills.
 */
package jni.talririo.com;

/**
 * Second binding class of the native library cycloudjni (loaded by App). Each method is declared
 * as its callers use it.
 */
public class NativeFunction {
	/**
	 * Values for the type argument of nativeTrafficGet.
	 */
	public static final int TRAFFIC_TYPE_OUTGOING = 0;
	public static final int TRAFFIC_TYPE_INCOMING = 1;

	// session file
	public static native int CSessionRevert(String path);

	/**
	 * The int session is the native session handle, as SessionManager holds it.
	 */
	public static native int CSessionRestore(int session, String path);

	// login (UserEntity.login: DefaultUser and CeUser); the result carries the session and the
	// per-user flags, like nativeSMSVerify's second step
	public static native LoginReturn nativeUserPassLogin(String server, String username, String password, String clientInfo, int clientType, String loginToken);

	public static native LoginReturn nativeCertificateLogin(String server, String caPath, String pin, String clientInfo, int clientType, String loginToken);

	/**
	 * Takes the session of a log-in that asked for a code and returns a LoginReturn like the other
	 * log-ins.
	 */
	public static native LoginReturn nativeSMSVerify(int session, String server, String code, String clientInfo, int clientType, String loginToken);

	public static native int nativeQueryNeedChangePWD(int session);

	public static native String nativeGetSessionErrorMessage(int session);

	public static native String nativeGetSessionID(int session);

	public static native String getServerByCompany(String gateway, String key);

	public static native void nativesetICABOption(int option);

	/**
	 * In each returned line, a port of 0 means 443.
	 */
	public static native SGALines[] nativeGetMultiLine(int session);

	public static native int nativeSelectMultiLine(String[] lines);

	public static native int nativejniStaticSGALogin(int session, String deviceId, String appVersion, String channelId, String deviceType,
			String osVersion, String model, String resolution, String networkType);

	// resources
	public static native CVideoInfo[] GetVedioResource();

	public static native IboxShare[] nativeGetShareGroup(int session);

	public static native String nativeGetHttpsBaseUrl(int session, int ssoId);

	public static native int nativeSGAPostSSOUserData(int session, int ssoId, String data);

	// VPN and traffic
	public static native int getTcpSourCount();

	public static native int VPNInit(int session);

	public static native int VPNStart();

	public static native int VPNStop();

	public static native int VPNCleanup();

	public static native void nativeTrafficReset();

	public static native int nativeTrafficGet(int type);

	// remote channels
	public static native int nativeICABSendKeepTime(int handle, int processId);

	/**
	 * The handle is a channel handle, the key ProxyManager registers channels under.
	 */
	public static native int nativeICABChannelMappedIBoxPath(int handle);

	public static native int nativeICABChannelRequestSessionLogoff(int handle);

	// feedback
	public static native int PostSuggestions(int session, String appType, String osType, String version, String model, String language,
			String deviceId, String userId, String account, String extra, String title, String content, String contact);

	/**
	 * Returns a long, unlike the int results of the other calls.
	 */
	public static native long createIssue(String message, String title, String filePath);
}
