/*
 * Cancel handler for a login dialog that only toasts the aborted message. Unlike
 * EnableButtonCancelListener, it does not change the login button's enabled state.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

public class LoginCancelListener implements DialogInterface.OnCancelListener {
    final Login login;

    public LoginCancelListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        login.showToast(login.getString(R.string.ERR_ABORTED));
    }
}
