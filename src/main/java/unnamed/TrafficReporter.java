package unnamed;

import android.content.Context;

import jni.talririo.com.NativeFunction;

/**
 * Moves the VPN's native traffic counters into TrafficStats. start() when the VPN starts, stop()
 * when it stops (the last counts wait for the next report), report() when the traffic is shown or
 * the user leaves; only mobile-data traffic (type 1) is kept.
 */
public class TrafficReporter {
	static boolean active = false;
	static int pendingOutgoing = 0;
	static int pendingIncoming = 0;

	public static synchronized void start() {
		active = true;
	}

	public static synchronized void stop() {
		if (active) {
			collect();
			active = false;
		}
	}

	/**
	 * @param type 1 on mobile data ("3G"), 0 otherwise
	 */
	public static synchronized void report(int type, Context ctx, String account, String sessionKey) {
		if (active) {
			collect();
		}
		if (type == 1) {
			TrafficStats.add(ctx, account, sessionKey, NativeFunction.TRAFFIC_TYPE_OUTGOING, pendingOutgoing);
			TrafficStats.add(ctx, account, sessionKey, NativeFunction.TRAFFIC_TYPE_INCOMING, pendingIncoming);
		}
		pendingOutgoing = 0;
		pendingIncoming = 0;
	}

	private static void collect() {
		try {
			pendingOutgoing += NativeFunction.nativeTrafficGet(NativeFunction.TRAFFIC_TYPE_OUTGOING);
			pendingIncoming += NativeFunction.nativeTrafficGet(NativeFunction.TRAFFIC_TYPE_INCOMING);
			NativeFunction.nativeTrafficReset();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
}
