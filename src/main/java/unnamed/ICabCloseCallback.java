/*
 * Ends the ICab screen once a status arrives, whatever its value: it dismisses the progress
 * dialog, clears the launch flags, then finishes the activity.
 */
package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.ICab;

public class ICabCloseCallback implements StatusCallback {

  final ICab cab;
  final ProgressDialog dialog;

  public ICabCloseCallback(ICab cab, ProgressDialog dialog) {
    this.cab = cab;
    this.dialog = dialog;
  }

  @Override
  public void onStatus(int status) {
    dialog.dismiss();
    ICab.resetLaunchFlags(cab);
    cab.finish();
  }

}
