package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.talririo.cloud.phone.Login;

/**
 * Watcher for the user-name field: on each change Login fills the rest of the form from the
 * saved account of that server and user, when there is one (message 1, MSG_AUTO_LOGIN).
 */
public class PasswordWatcher implements TextWatcher {
	static final int MSG_AUTO_LOGIN = 1;

	final Login login;

	public PasswordWatcher(Login login) {
		this.login = login;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Handler handler = Login.getHandler(login);
		if (handler != null) {
			handler.removeMessages(MSG_AUTO_LOGIN);
			handler.sendEmptyMessage(MSG_AUTO_LOGIN);
		}
	}
}
