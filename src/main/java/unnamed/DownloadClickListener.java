package unnamed;

import android.view.View;

import com.talririo.cloud.phone.DownLoadCertificate;
import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

/**
 * Buttons of a certificate download form, in Login's panel or on the DownLoadCertificate screen:
 * back closes the panel or the screen, download sends server, name and password.
 */
public class DownloadClickListener implements View.OnClickListener {
	final Login login;
	final DownLoadCertificate activity;

	public DownloadClickListener(Login login) {
		this.login = login;
		this.activity = null;
	}

	public DownloadClickListener(DownLoadCertificate activity) {
		this.login = null;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (login != null) {
				login.closeFrame(login.downloadCertFrame);
			} else {
				activity.finish();
			}
			break;
		case R.id.btn_download:
			if (login != null) {
				login.downloadCertificate(login.downloadServerEdit.getText().toString(),
						login.downloadNameEdit.getText().toString(), login.downloadPwdEdit.getText().toString());
			} else {
				activity.downloadCertificate(activity.serverEdit.getText().toString(),
						activity.nameEdit.getText().toString(), activity.pwdEdit.getText().toString());
			}
			break;
		}
	}
}
