/*
 * Routes taps on the Setting screen's menu items and header buttons to the matching Setting
 * method. A ready flag gates dispatch, so only one tap is acted on until the flag is set again.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

public class SettingMenuClickListener implements View.OnClickListener
{
    final Setting setting;
    
    public SettingMenuClickListener ( Setting setting )
    {
        this.setting = setting;
    }
    
    @Override
    public void onClick ( View v )
    {
        // Every tap, including ones that are ignored, queues message 2 on Setting's handler 600 ms
        // later.
        Setting.getHandler ( setting ).sendEmptyMessageDelayed ( 2, 600 );
        if ( Setting.isReady ( setting ) )
        {
            // The flag is cleared before dispatch, so further taps do nothing until it is set true
            // again elsewhere.
            Setting.setReady ( setting, false );
            // Ids not listed here do nothing, but the flag stays cleared.
            switch ( v.getId () )
            {
                case R.id.my_account:
                    setting.showMyAccount();
                    break;
                    
                case R.id.common:
                    setting.showGeneral();
                    break;
                    
                case R.id.icab:
                    setting.showIcabSettings();
                    break;
                    
                case R.id.ibox:
                    setting.showStorage();
                    break;
                    
                case R.id.about:
                    setting.showAbout();
                    break;
                    
                case R.id.feedback:
                    setting.showFeedback();
                    break;
                    
                case R.id.commitlog:
                    setting.showCommitLog();
                    break;
                    
                case R.id.help:
                    setting.showHelp();
                    break;
                    
                case R.id.btn_confirm:
                    // Confirm acts on the first shown panel, checked in the order feedback,
                    // password, commit log; if none is shown, it does nothing.
                    if ( setting.feedbackPanel != null && setting.feedbackPanel.isShown () )
                        setting.submitFeedback();
                    else if ( setting.passwordPanel != null && setting.passwordPanel.isShown () )
                        setting.changePassword();
                    else if ( setting.commitLogPanel != null && setting.commitLogPanel.isShown () )
                        setting.submitCommitLog();
                    break;
                    
                case R.id.btn_back:
                    setting.onBackPressed();
                    break;
            }
        }
    }
};
