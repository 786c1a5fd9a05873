/*
 * Builds an Upgrade for the stored file path and action, then installs for action 1 or downloads
 * for action 2 or 3. Any other action value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;

import jni.talririo.com.Upgrade;

public class UpgradeDialogClickListener implements
        DialogInterface.OnClickListener {
    final ICab cab;
    final int action;
    final String filePath;

    public UpgradeDialogClickListener(ICab cab, int action, String filePath) {
        this.cab = cab;
        this.action = action;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The action is also passed into Upgrade, so the object knows whether 2 or 3 was chosen
        // even though both call startDownload. Exceptions are printed and swallowed, and which
        // button was pressed is not checked.
        try {
            if (action == 1) {
                Upgrade upgrade = new Upgrade(cab,
                        filePath, action);
                upgrade.startInstall();
            } else if (action == 2) {
                Upgrade upgrade = new Upgrade(cab,
                        filePath, action);
                upgrade.startDownload();
            } else if (action == 3) {
                Upgrade upgrade = new Upgrade(cab,
                        filePath, action);
                upgrade.startDownload();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
