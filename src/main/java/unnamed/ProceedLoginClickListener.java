/*
 * Dialog button that continues past a post-login prompt by opening the main activity with the user
 * and login result captured when the dialog was built. ForceUpgradeCancelListener takes the same
 * path when an upgrade is not forced.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;

import jni.talririo.com.LoginReturn;

public class ProceedLoginClickListener implements DialogInterface.OnClickListener {
    final Login login;
    final UserEntity user;
    final LoginReturn loginReturn;

    public ProceedLoginClickListener(Login loginActivity, UserEntity entity, LoginReturn ret) {
        login = loginActivity;
        user = entity;
        loginReturn = ret;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Login.openMainActivity(login, user, loginReturn);
    }
}
