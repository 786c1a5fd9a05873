/*
 * Handles the logout confirmation. It reports traffic first, passing 1 when the build's network
 * type is "3G". An offline user is logged out at once; otherwise a progress dialog is shown and
 * the server logout finishes in a callback.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

public class LogoutWarnListener implements DialogInterface.OnClickListener {

  final ICab cab;

  public LogoutWarnListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    Logger.log("ICab", "logout_showWarn");
    TrafficReporter.report("3G".equals(AppBuildInfo.networkType) ? 1 : 0, cab, cab.userEntity.getServer(), cab.userEntity.getSessionKey());
    if (cab.userEntity.isOffline())// offline
    {
      cab.logout();
      Logger.log("ICab", "logout_showWarn_offLine");
    }
    else {
      // The dialog is handed to the callback, which dismisses it when logout completes.
      ProgressDialog dialog = cab.showProgressDialog(R.string.LOGOUT_IN_PHONE, false);
      cab.logoutWithCallback(new LogoutWarnCallback(this, dialog));
    }
  }

}
