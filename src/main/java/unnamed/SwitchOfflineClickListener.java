package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.Info;

/**
 * Confirms going offline: the server session is closed (heartbeat stopped, logout), and the screen
 * stays open for the downloaded files only.
 */
public class SwitchOfflineClickListener implements DialogInterface.OnClickListener, StatusCallback,
		Runnable {
	final ICab cab;
	ProgressDialog progress;

	public SwitchOfflineClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		progress = cab.showProgressDialog(R.string.SWITCHING_OFFLINE, false);
		cab.logoutWithCallback(this);
	}

	/**
	 * The logout reports from its own thread; the screen is switched on the main thread.
	 */
	@Override
	public void onStatus(int status) {
		cab.runOnUiThread(this);
	}

	@Override
	public void run() {
		if (progress != null) {
			progress.dismiss();
		}
		if (cab.isFinishing()) {
			return;
		}
		cab.userEntity.setOffline(true);
		// the logout closed every desktop channel: no desktop is open any more
		if (cab.cabAdapter != null) {
			for (int i = 0; i < cab.cabAdapter.getCount(); i++) {
				Info info = (Info) cab.cabAdapter.getItem(i);
				info.isOpen = false;
				if (info instanceof GroupInfo) {
					for (Info member : ((GroupInfo) info).getChildren()) {
						member.isOpen = false;
					}
				}
			}
			cab.cabAdapter.notifyDataSetChanged();
		}
		cab.switchText.setText(R.string.SHORTCUT_ONLINE);
		cab.showOfflinePage();
		ICab.loadResourceList(cab);
	}
}
