package unnamed;

import jni.talririo.com.LoginReturn;

public interface LoginResultCallback2 {
    void onLoginResult(LoginReturn result);
}
