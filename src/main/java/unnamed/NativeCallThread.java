/*
 * Worker thread that runs the native certificate download with server address, account, password
 * and token, then passes the int array and the same token to the callback. The callback runs on
 * this worker thread, so it must switch threads before touching views.
 */
package unnamed;

import jni.talririo.com.cylanlib;

final class NativeCallThread extends Thread {
    final NativeResultCallback callback;
    final String serverAddr;
    final String account;
    final String password;
    final String token;

    NativeCallThread(NativeResultCallback callback, String serverAddr, String account, String password, String token) {
        super();
        this.callback = callback;
        this.serverAddr = serverAddr;
        this.account = account;
        this.password = password;
        this.token = token;
    }

    @Override
    public void run() {
        super.run();
        int[] result = cylanlib.downloadCert(this.serverAddr, this.account, this.password, this.token);
        this.callback.onResult(result, this.token);
    }
}
