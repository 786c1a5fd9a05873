/*
 * On any dialog button, reports traffic for the current user and then logs out; ExitResultCallback
 * closes the Setting screen afterwards.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Setting;

public class ConfirmExitListener implements DialogInterface.OnClickListener
{
    final Setting setting;
    
    public ConfirmExitListener ( Setting setting )
    {
        this.setting = setting;
    }
    
    @Override
    public void onClick ( DialogInterface dlg, int index )
    {
        // Type is 1 only for the exact string "3G", and 0 for anything else, including null.
        int type = "3G".equals ( AppBuildInfo.networkType ) ? 1 : 0;
        TrafficReporter.report ( type, setting, setting.currentUser.getServer (), setting.currentUser.getSessionKey () );
        AccountState.logout ( new ExitResultCallback ( this ) );
    }
}
