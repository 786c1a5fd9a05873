/*
 * Click handler that only opens the Login screen's about frame; it never submits a login.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Login;

public class LoginButtonListener implements View.OnClickListener {
    final Login login;

    public LoginButtonListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onClick(View v) {
        login.showAboutFrame();
    }
}
