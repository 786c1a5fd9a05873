package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

/**
 * Buttons of the local-password panel (login error -409): back closes it, verify checks the
 * typed password.
 */
public class LocalPwdClickListener implements View.OnClickListener {
	final Login login;
	final UserEntity user;

	public LocalPwdClickListener(Login login, UserEntity user) {
		this.login = login;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			login.closeFrame(login.dynamicPwdFrame);
			break;
		case R.id.btn_verify:
			check(login.dynamicPwdEdit.getText().toString());
			break;
		}
	}

	void check(String password) {
		login.checkLocalPassword(user, password);
	}
}
