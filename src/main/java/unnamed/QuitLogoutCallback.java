/*
 * Ends the quit flow: whatever status logout reports, it dismisses the progress dialog, resets the
 * launch flags and finishes the activity.
 */
package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.ICab;

  class QuitLogoutCallback implements StatusCallback {

    final QuitClickListener outer;
    final ProgressDialog dialog;

    QuitLogoutCallback(final QuitClickListener outer, final ProgressDialog dialog) {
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
