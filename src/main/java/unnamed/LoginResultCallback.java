/*
 * Receives a login result and forwards it to LoginResultHandler on the UI thread, along with the
 * user this attempt was started for, so that stale results can be recognised.
 */
package unnamed;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;

import jni.talririo.com.LoginReturn;

//回调
public class LoginResultCallback implements LoginResultListener {
    final Login login;
    final UserEntity user;

    public LoginResultCallback(Login loginActivity, UserEntity entity) {
        login = loginActivity;
        user = entity;
    }

    @Override
    public void onLoginResult(LoginReturn value) {
        login.runOnUiThread(new LoginResultHandler(this, value));
    }
}
