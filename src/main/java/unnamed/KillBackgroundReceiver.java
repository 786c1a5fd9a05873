/*
 * Broadcast receiver tied to a Setting screen. An intent whose action equals
 * BaseActivity.KILL_BACKGROUND_ACTION triggers killIfInBackground; any other action, or a null
 * one, is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.Setting;

public class KillBackgroundReceiver extends BroadcastReceiver {
    final Setting setting;

    public KillBackgroundReceiver(Setting settingActivity) {
        setting = settingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActivity.KILL_BACKGROUND_ACTION.equals(intent.getAction())) {
            setting.killIfInBackground();
        }
    }
}
