/*
 * Dialog button that sets Login's stored upgrade dialog builder to null. LoginResultHandler
 * discards login results while that builder is non-null.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;

public class ClearLoginClickListener implements DialogInterface.OnClickListener {
    final Login login;

    public ClearLoginClickListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Login.setUpgradeDialogBuilder(login, (AlertDialog.Builder) null);
    }
}
