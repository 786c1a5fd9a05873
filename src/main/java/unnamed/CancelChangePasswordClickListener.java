/*
 * Cancel button of the change-password dialog. It shows a progress dialog and gives it to
 * CancelChangePasswordThread for background work. It then closes the dialog and re-enables the
 * login button at once, without waiting for that thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

public class CancelChangePasswordClickListener implements View.OnClickListener {
    final Login login;
    final AlertDialog dialog;

    public CancelChangePasswordClickListener(Login loginActivity, AlertDialog alertDialog) {
        login = loginActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        ProgressDialog progressDialog = login.showProgressDialogDefault(R.string.SHORTCUT_CANCEL);
        new CancelChangePasswordThread(this, progressDialog).start();
        dialog.dismiss();
        login.loginButton.setEnabled(true);
    }
}
