package unnamed;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;

/**
 * Buttons of the dynamic-password panel (login error -410): as LocalPwdClickListener, but verify
 * checks the typed password as the dynamic one.
 */
public class DynamicPwdClickListener extends LocalPwdClickListener {

	public DynamicPwdClickListener(Login login, UserEntity user) {
		super(login, user);
	}

	@Override
	void check(String password) {
		login.checkDynamicPassword(user, password);
	}
}
