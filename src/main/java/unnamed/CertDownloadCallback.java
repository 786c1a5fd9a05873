package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

import java.io.File;

/**
 * Result of a certificate download started in Login's download panel (token = the certificate
 * file). On success the panel closes and the certificate form shows the new certificate;
 * otherwise the error is shown.
 */
public class CertDownloadCallback implements NativeResultCallback {
	final Login login;
	final ProgressDialog dialog;
	final String server;
	final String user;

	public CertDownloadCallback(Login login, ProgressDialog dialog, String server, String user) {
		this.login = login;
		this.dialog = dialog;
		this.server = server;
		this.user = user;
	}

	@Override
	public void onResult(final int[] result, final String token) {
		login.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (result != null && result.length > 0 && result[0] == 0 && token != null && new File(token).exists()) {
					login.closeFrame(login.downloadCertFrame);
					if (login.certServerEdit != null) {
						login.certServerEdit.setText(server);
						login.certificateEdit.setText(new File(token).getName());
						login.certificateEdit.setTag(token);
						login.pinEdit.setText("");
					}
					login.showToast(login.getString(R.string.login_cert_downloaded, user));
				} else {
					login.showToastResource(result != null && result.length > 0 ? result[0] : -1);
				}
			}
		});
	}
}
