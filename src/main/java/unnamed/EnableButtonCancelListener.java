/*
 * Cancel handler for a login-time dialog: it re-enables the login button so the user can retry,
 * and toasts the aborted message.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

public class EnableButtonCancelListener implements DialogInterface.OnCancelListener {
    final Login login;

    public EnableButtonCancelListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        login.loginButton.setEnabled(true);
        login.showToast(login.getString(R.string.ERR_ABORTED));
    }
}
