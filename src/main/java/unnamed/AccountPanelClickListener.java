/*
 * One click listener for several account views of Setting: it picks the action by the clicked
 * view's id and calls the matching Setting method.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

public class AccountPanelClickListener implements View.OnClickListener {
    final Setting setting;

    public AccountPanelClickListener(Setting settingActivity) {
        setting = settingActivity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Any id other than pwd and logout_account falls to the default and does nothing.
        switch (viewId) {
            case R.id.pwd:
                setting.showPasswordPanel();
                break;
            case R.id.logout_account:
                setting.showLogDialog();
                break;
            default:
                break;
        }
    }
}
