/*
 * Validates the change-password dialog's two fields. If they pass, it starts ChangePasswordThread
 * with the new password and a progress dialog. The dialog reference is kept so that
 * ChangePasswordResultRunnable can close it when the thread finishes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;
import com.talririo.ui.MyToast;

public class ChangePasswordClickListener implements View.OnClickListener {
    final Login login;
    final EditText userField;
    final EditText confirmField;
    final AlertDialog dialog;

    public ChangePasswordClickListener(Login loginActivity, EditText userPwdEdit, EditText confirmPwdEdit, AlertDialog dialogBox) {
        login = loginActivity;
        userField = userPwdEdit;
        confirmField = confirmPwdEdit;
        dialog = dialogBox;
    }

    @Override
    public void onClick(View v) {
        String userPwd = userField.getText().toString();
        String confirmPwd = confirmField.getText().toString();
        // If either field is empty, the empty-input toast is shown and the dialog stays open for
        // correction.
        if (userPwd.isEmpty() || confirmPwd.isEmpty()) {
            MyToast toast = new MyToast(login, false);
            toast.show(R.string.ONLOGIN_INPUT_ERROR_EMPTY);
        } else if (userPwd.compareTo(confirmPwd) != 0) {
            MyToast toast = new MyToast(login, false);
            toast.show(R.string.ONLOGIN_INPUT_ERROR_NOSAME);
        } else {
            ProgressDialog progressDialog = login.showProgressDialogDefault(R.string.SHORTCUT_SETTING_ALTERPWD);
            new ChangePasswordThread(this, userPwd, progressDialog).start();
        }
    }
}
