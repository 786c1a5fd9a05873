/*
 * Closes the progress dialog once the logout ends, then calls the cab's logout.
 */
package unnamed;

import android.app.ProgressDialog;

  class LoginAgainLogoutCallback implements StatusCallback {

    final LoginAgainClickListener outer;
    final ProgressDialog dialog;

    LoginAgainLogoutCallback(final LoginAgainClickListener outer, final ProgressDialog dialog) {
      this.outer = outer;
      this.dialog = dialog;
    }

    @Override
    public void onStatus(int status) {
      // status is not checked: every result closes the dialog and logs out.
      dialog.dismiss();
      outer.cab.logout();
    }

  }
