package jni.talririo.com;

import java.util.HashMap;
import java.util.Map;

import unnamed.ProxyConnection;

/**
 * Registry of the live remote channels: native channel handle to the view that owns it, so data
 * arriving on a channel can be handed to its view. Set up once by App.
 */
public class ProxyManager {
	private static ConnManager connManager;
	private static SessionManager sessionManager;

	public static synchronized void init() {
		if (connManager == null) {
			connManager = new ConnManager();
		}
		if (sessionManager == null) {
			sessionManager = new SessionManager();
		}
	}

	public static synchronized SessionManager getSessionManager() {
		init();
		return sessionManager;
	}

	public static synchronized ConnManager getConnManager() {
		init();
		return connManager;
	}

	public static class ConnManager {
		private final Map<Integer, ProxyConnection> conns = new HashMap<Integer, ProxyConnection>();

		/**
		 * Registers the channel; false when the handle is invalid.
		 */
		public synchronized boolean addConn(ProxyConnection conn, int handle) {
			if (conn == null || handle == 0) {
				return false;
			}
			conns.put(handle, conn);
			return true;
		}

		public synchronized void deleteConn(int handle) {
			conns.remove(handle);
		}

		public synchronized void clearConn() {
			conns.clear();
		}

		/** The channel registered under the handle, or null. */
		public synchronized ProxyConnection getConn(int handle) {
			return conns.get(handle);
		}
	}
}
