/*
 * Changes the password through cylanlib off the UI thread and turns the status into text. It then
 * posts a ChangePasswordResultRunnable back to the UI thread, because dialogs and views may only
 * be touched there.
 */
package unnamed;

import android.app.ProgressDialog;

import jni.talririo.com.cylanlib;

class ChangePasswordThread extends Thread {
    final ChangePasswordClickListener owner;
    final String newPassword;
    final ProgressDialog progressDialog;

    ChangePasswordThread(ChangePasswordClickListener ownerListener, String password, ProgressDialog dialog) {
        owner = ownerListener;
        newPassword = password;
        progressDialog = dialog;
    }

    @Override
    public void run() {
        int status;
        // With loginType 0, the old password comes from the password field; with any other type it
        // comes from AccountState.savedPassword.
        if (AccountState.loginType == 0) {
            status = cylanlib.changePassword(owner.login.pwdEdit.getText().toString(), newPassword);
        } else {
            status = cylanlib.changePassword(AccountState.savedPassword, newPassword);
        }

        String result = ErrorMessages.getMessage(owner.login, status);
        // The session is logged out whatever the status, after the message text has been built.
        cylanlib.logoutCurrentSession();

        owner.login.runOnUiThread(new ChangePasswordResultRunnable(this, status, result));
    }
}
