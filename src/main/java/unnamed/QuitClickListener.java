/*
 * Handles the quit dialog's button: it shows a progress dialog with the logout text, then starts
 * logging out.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

public class QuitClickListener implements DialogInterface.OnClickListener {

  final ICab cab;

  public QuitClickListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    ProgressDialog dialog = cab.showProgressDialog(R.string.LOGOUT_IN_PHONE, false);
    // QuitLogoutCallback gets this dialog, so it can close it when logout reports back.
    cab.logoutWithCallback(new QuitLogoutCallback(this, dialog));
  }

}
