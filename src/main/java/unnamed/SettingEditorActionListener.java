/*
 * Editor action handler that presses the Setting screen's confirm button on a hardware key-down. A
 * null event, as sent by soft-keyboard actions, returns false so that default handling runs. Any
 * non-null event is consumed, including key-up, so confirm fires once per key press.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talririo.cloud.phone.Setting;

public class SettingEditorActionListener implements TextView.OnEditorActionListener {
    final Setting setting;

    public SettingEditorActionListener(Setting settingActivity) {
        setting = settingActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null) {
            return false;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                setting.confirmButton.performClick();
            }

            return true;
        }
    }
}
