package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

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
		cab.switchText.setText(R.string.SHORTCUT_ONLINE);
		cab.showOfflinePage();
		ICab.loadResourceList(cab);
	}
}
