/*
 * Shutdown thread: disconnects remote views, reports status 0 to an optional callback before the
 * rest finishes, stops the VPN and traffic reporting only when the VPN switch is on and TCP
 * sources exist, then logs out the session.
 */
package unnamed;

import jni.talririo.com.CyRemoteView;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.cylanlib;

final class VpnStopThread extends Thread {
    final StatusCallback callback;

    VpnStopThread(StatusCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        CyRemoteView.disconnectAll();
        if(this.callback != null) {
            this.callback.onStatus(0);
        }

        if(AppConfig.icabSwitchForVpn && NativeFunction.getTcpSourCount() > 0) {
            NativeFunction.VPNStop();
            NativeFunction.VPNCleanup();
            TrafficReporter.stop();
        }

        cylanlib.logoutCurrentSession();
    }
}
