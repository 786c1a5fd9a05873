/*
 * Starts the upgrade that the log-in answer asked for, using the kind of upgrade in mUpgrade.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.Upgrade;

public class LoginUpgradeClickListener implements DialogInterface.OnClickListener {
    final Login login;
    final LoginReturn loginReturn;
    final String url;

    public LoginUpgradeClickListener(Login loginActivity, LoginReturn ret, String upgradeUrl) {
        login = loginActivity;
        loginReturn = ret;
        url = upgradeUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The flag is set before the branches, so it holds even when mUpgrade matches none of
            // them.
            login.isUpdating = true;
            if (loginReturn.mUpgrade == 1) {
                // 1 installs from the answer's own URL; 2 downloads from that URL only when it is
                // present; 3 downloads from the URL given to this listener.
                new Upgrade(login, loginReturn.mUpgradeUrl, 1).startInstall();
            } else if (loginReturn.mUpgrade == 2 && loginReturn.mUpgradeUrl != null) {
                new Upgrade(login, loginReturn.mUpgradeUrl, 2).startDownload();
            } else if (loginReturn.mUpgrade == 3) {
                new Upgrade(login, url, 3).startDownload();
            }
            // The reset runs after any branch, or after none. An exception thrown before it skips
            // it and is only printed.
            AccountState.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
