package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.talririo.cloud.phone.DownLoadCertificate;

import java.util.List;

/**
 * Positive button of DownLoadCertificate's delete-confirm dialog: deletes the saved download
 * server written into phone, from the list, the drop-down and the field.
 */
public class CertificateDialogClickListener extends CertificateDialogHandler {
	final DownLoadCertificate activity;

	public CertificateDialogClickListener(DownLoadCertificate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<String> servers = AccountState.getServers(activity, AccountState.TYPE_DOWNLOAD);
		if (servers.remove(phone)) {
			AccountState.prefs(activity).edit()
					.putString("servers\n" + AccountState.TYPE_DOWNLOAD, TextUtils.join("\n", servers)).apply();
			if (activity.menu != null) {
				activity.menu.adapter.remove(phone);
			}
			if (activity.serverEdit.getText().toString().equals(phone)) {
				activity.serverEdit.setText("");
			}
		}
	}
}
