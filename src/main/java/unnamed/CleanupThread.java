/*
 * Background thread that disconnects all remote views, then logs out the current session.
 */
package unnamed;

import jni.talririo.com.CyRemoteView;
import jni.talririo.com.cylanlib;

final class CleanupThread extends Thread {
    @Override
    public void run() {
        CyRemoteView.disconnectAll();
        cylanlib.logoutCurrentSession();
    }
}
