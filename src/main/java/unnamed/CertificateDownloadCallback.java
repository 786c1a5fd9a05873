package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.talririo.cloud.phone.DownLoadCertificate;
import com.talririo.icab.TianYi.R;

import java.io.File;

/**
 * Result of a certificate download started on the DownLoadCertificate screen (token = the
 * certificate file). On success the screen closes with RESULT_OK and the server, phone and file
 * as extras; otherwise the error is shown.
 */
public class CertificateDownloadCallback implements NativeResultCallback {
	final DownLoadCertificate activity;
	final String server;
	final String phone;
	final ProgressDialog dialog;

	public CertificateDownloadCallback(DownLoadCertificate activity, String server, String phone, ProgressDialog dialog) {
		this.activity = activity;
		this.server = server;
		this.phone = phone;
		this.dialog = dialog;
	}

	@Override
	public void onResult(final int[] result, final String token) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (result != null && result.length > 0 && result[0] == 0 && token != null && new File(token).exists()) {
					activity.showToast(activity.getString(R.string.login_cert_downloaded, phone));
					activity.setResult(Activity.RESULT_OK, new Intent().putExtra("server", server)
							.putExtra("phone", phone).putExtra("path", token));
					activity.finish();
				} else {
					activity.showToastResource(result != null && result.length > 0 ? result[0] : -1);
				}
			}
		});
	}
}
