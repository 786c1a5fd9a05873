package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;

/**
 * Sends the dynamic (one-time) password of a log-in (error -410) as its second step; the same
 * work as LocalPwdCheckTask.
 */
public class DynamicPwdCheckTask extends LocalPwdCheckTask {

	public DynamicPwdCheckTask(Login login, UserEntity user, String password, ProgressDialog dialog) {
		super(login, user, password, dialog);
	}
}
