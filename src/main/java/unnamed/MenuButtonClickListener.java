package unnamed;

import android.content.Intent;
import android.view.View;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

/**
 * Buttons of the side menu: online/offline switch, log out, and settings. Settings is started
 * with request 161, the result it returns after leaving or changing the password.
 */
public class MenuButtonClickListener implements View.OnClickListener {
	final ICab cab;

	public MenuButtonClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_switch:
			cab.switchOfflineMode();
			break;
		case R.id.btn_exit:
			cab.logoutAll();
			break;
		case R.id.btn_setting:
			Intent intent = new Intent(cab, Setting.class);
			intent.putExtra("user", cab.userEntity);
			cab.startActivityForResult(intent, BaseActivity.REQUEST_CODE_SETTING);
			break;
		default:
			break;
		}
	}
}
