/*
 * Runs on the UI thread after a password change. It closes the progress dialog and the
 * change-password dialog and re-enables login. It then toasts the thread's error text when the
 * code is non-zero, or the success string when the code is 0.
 */
package unnamed;

import com.talririo.icab.TianYi.R;

class ChangePasswordResultRunnable implements Runnable {
    final ChangePasswordThread owner;
    final int resultCode;
    final String message;

    ChangePasswordResultRunnable(ChangePasswordThread ownerHandler, int code, String text) {
        owner = ownerHandler;
        resultCode = code;
        message = text;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        owner.owner.dialog.dismiss();
        owner.owner.login.loginButton.setEnabled(true);
        if (resultCode != 0) {
            owner.owner.login.showToast(message);
        } else {
            owner.owner.login.showToast(owner.owner.login.getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDOK));
        }
    }
}
