package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.ICab;

  class LogoutCallback implements StatusCallback {

    final LogoutClickListener outer;
    final ProgressDialog dialog;

    LogoutCallback(final LogoutClickListener outer, final ProgressDialog dialog) {
      this.outer = outer;
      this.dialog = dialog;
    }

    @Override
    public void onStatus(int status) {
      dialog.dismiss();
      ICab.resetLaunchFlags(outer.cab);
      outer.cab.finish();
    }

  }
