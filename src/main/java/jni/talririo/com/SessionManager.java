package jni.talririo.com;

/**
 * Holds the handle of the current native session (0 = none).
 */
public class SessionManager {
	private static int session = 0;

	public static synchronized int getSession() {
		return session;
	}

	public static synchronized void setSession(int handle) {
		session = handle;
	}

	public static synchronized void clearSession() {
		session = 0;
	}
}
