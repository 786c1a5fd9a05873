/*
 * Finishes an online logout: when the status arrives, it dismisses the progress dialog, logs out
 * through the listener's ICab, and records the step in the log.
 */
package unnamed;

import android.app.ProgressDialog;

  class LogoutWarnCallback implements StatusCallback {

    final LogoutWarnListener outer;
    final ProgressDialog dialog;

    LogoutWarnCallback(final LogoutWarnListener outer, final ProgressDialog dialog) {
      this.outer = outer;
      this.dialog = dialog;
    }

    @Override
    public void onStatus(int status) {
      dialog.dismiss();
      outer.cab.logout();
      Logger.log("ICab", "logout_showWarn_logout");
    }

  }
