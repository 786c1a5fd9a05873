/*
 * Confirm button for removing a saved server. target, inherited from CertificateDialogHandler, is
 * cast to the server string. The saved account is removed only when AccountState.removeServer
 * reports success for that server and type.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;

public class ConfirmClickListener extends CertificateDialogHandler {
    final Login login;

    public ConfirmClickListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String server = (String) target;
        if (AccountState.removeServer(login, server, type)) {
            login.removeSavedAccount(server, type);
        }
    }
}
