/*
 * Receives the LoginReturn that ends a log-in attempt.
 */
package unnamed;

import jni.talririo.com.LoginReturn;

public interface LoginResultListener {
    void onLoginResult(LoginReturn result);
}
