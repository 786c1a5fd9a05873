package unnamed;

import android.view.View;
import android.widget.ToggleButton;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

/**
 * Copies the login toggles into LoginPreferences. Each row forwards to its toggle, so both paths
 * end in the toggle case.
 */
public class LoginSettingClickListener implements android.view.View.OnClickListener {

	final Setting setting;

	final ToggleButton logoutToggle;

	public LoginSettingClickListener(Setting setting, ToggleButton logoutToggle) {
		this.setting = setting;
		this.logoutToggle = logoutToggle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toggle_loginset:
			// The multi-line toggle is read from the activity field, not from a constructor
			// argument.
			LoginPreferences.multilineLoginSet = setting.multilineLoginToggle.isChecked();
			break;
		case R.id.toggle_logout:
			LoginPreferences.loggedOut = logoutToggle.isChecked();
			break;
		case R.id.logout:
			logoutToggle.performClick();
			break;
		case R.id.loginset:
			setting.multilineLoginToggle.performClick();
			break;
		}
	}
}
