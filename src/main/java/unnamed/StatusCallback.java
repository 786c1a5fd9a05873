/*
 * Receives an integer status; VpnStopThread reports 0 after disconnecting remote views.
 */
package unnamed;

public interface StatusCallback {
    void onStatus(int status);
}
