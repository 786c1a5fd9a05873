/*
 * Handles cancelling the upgrade prompt shown after login. Unless the login result marks the
 * upgrade as forced (mForceUpgrade equal to 1), it opens the main activity with the captured user
 * and result. A forced upgrade only resets AccountState.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;

import jni.talririo.com.LoginReturn;

public class ForceUpgradeCancelListener implements DialogInterface.OnCancelListener {
    final Login login;
    final LoginReturn loginReturn;
    final UserEntity user;

    public ForceUpgradeCancelListener(Login loginActivity, LoginReturn ret, UserEntity entity) {
        login = loginActivity;
        loginReturn = ret;
        user = entity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (loginReturn.mForceUpgrade != 1) {
            Login.openMainActivity(login, user, loginReturn);
        } else {
            AccountState.reset();
        }
    }
}
