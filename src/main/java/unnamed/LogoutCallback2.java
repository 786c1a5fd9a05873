package unnamed;

import android.app.ProgressDialog;

  class LogoutCallback2 implements StatusCallback {

    final LogoutClickListener2 outer;
    final ProgressDialog dialog;

    LogoutCallback2(final LogoutClickListener2 outer, final ProgressDialog dialog) {
      this.outer = outer;
      this.dialog = dialog;
    }

    @Override
    public void onStatus(int status) {
      dialog.dismiss();
      outer.cab.logout();
    }

  }
