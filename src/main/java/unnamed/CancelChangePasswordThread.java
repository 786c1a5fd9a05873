package unnamed;

import android.app.ProgressDialog;

import jni.talririo.com.cylanlib;

/**
 * The user declined the password change the server asked for: logs the session out off the UI
 * thread, then closes the progress dialog. The user stays on Login.
 */
class CancelChangePasswordThread extends Thread {
    final CancelChangePasswordClickListener owner;
    final ProgressDialog progressDialog;

    CancelChangePasswordThread(CancelChangePasswordClickListener ownerListener, ProgressDialog dialog) {
        owner = ownerListener;
        progressDialog = dialog;
    }

    @Override
    public void run() {
        cylanlib.logoutCurrentSession();
        owner.login.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
