/*
 * Item handler for the Setting screen's sex popup, mirroring the age handler. It copies the entry
 * at the tapped position of Setting.getSexList into the anchor EditText, then dismisses sexPopup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talririo.cloud.phone.Setting;

public class SettingSecondDropdownItemClickListener implements AdapterView.OnItemClickListener {
    final Setting setting;
    final View anchor;

    public SettingSecondDropdownItemClickListener(Setting settingActivity, View anchorView) {
        setting = settingActivity;
        anchor = anchorView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((EditText) anchor).setText((CharSequence) Setting.getSexList(setting).get(position));
        setting.sexPopup.dismiss();
    }
}
