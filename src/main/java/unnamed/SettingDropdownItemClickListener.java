/*
 * Item handler for the Setting screen's age popup. It writes the entry at the tapped position of
 * Setting.getAges into the anchor field, which must be an EditText, then dismisses agePopup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talririo.cloud.phone.Setting;

public class SettingDropdownItemClickListener implements AdapterView.OnItemClickListener {
    final Setting setting;
    final View anchor;

    public SettingDropdownItemClickListener(Setting settingActivity, View anchorView) {
        setting = settingActivity;
        anchor = anchorView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((EditText) anchor).setText((CharSequence) Setting.getAges(setting).get(position));
        setting.agePopup.dismiss();
    }
}
