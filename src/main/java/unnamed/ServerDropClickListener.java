/*
 * Toggles the saved-server drop-down under the server field. The menu is built once and kept on
 * the activity, where it is also stored as popupWindow.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.DownLoadCertificate;

/**
 * Drop button of DownLoadCertificate's server field: opens or closes the list of saved download
 * servers.
 */
public class ServerDropClickListener implements View.OnClickListener {
	final DownLoadCertificate activity;
	final EditText serverEdit;

	public ServerDropClickListener(DownLoadCertificate activity, EditText serverEdit) {
		this.activity = activity;
		this.serverEdit = serverEdit;
	}

	@Override
	public void onClick(View v) {
		// Created lazily on the first click and reused on every later click.
		if (activity.menu == null) {
			activity.menu = new CertificateMenu(activity, serverEdit);
			activity.popupWindow = activity.menu;
		}
		if (activity.menu.isShowing()) {
			activity.menu.dismiss();
		} else if (!activity.isFinishing()) {
			activity.menu.reload();
			activity.menu.showAsDropDown(serverEdit);
		}
	}
}
