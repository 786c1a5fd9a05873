/*
 * Dialog button that retries the login offline through Login.tryOfflineLogin. It passes the
 * captured user, the selected account, the password and the cached password tag, with 0 as the
 * last argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;

public class LoginWithAccountClickListener implements DialogInterface.OnClickListener {
    final Login login;
    final UserEntity user;
    final String account;
    final String password;
    /**
     * Passed to tryOfflineLogin as the fourth argument, after the plain password.
     */
    final String passwordTag;

    public LoginWithAccountClickListener(Login loginActivity, UserEntity entity, String selectedAccount, String accountPassword, String cachedPassword) {
        login = loginActivity;
        user = entity;
        account = selectedAccount;
        password = accountPassword;
        passwordTag = cachedPassword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.tryOfflineLogin(user, account, password, passwordTag, 0);
    }
}
