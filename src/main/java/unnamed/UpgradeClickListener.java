/*
 * Dialog button that starts the upgrade download from url. isUpdating is set before the download
 * starts, so LoginSubmitClickListener refuses logins while it runs. Any exception from Upgrade is
 * only printed.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;

import jni.talririo.com.Upgrade;

public class UpgradeClickListener implements DialogInterface.OnClickListener {
    final Login login;
    final String url;

    public UpgradeClickListener(Login loginActivity, String upgradeUrl) {
        login = loginActivity;
        url = upgradeUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            login.isUpdating = true;
            new Upgrade(login, url, 3).startDownload();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
