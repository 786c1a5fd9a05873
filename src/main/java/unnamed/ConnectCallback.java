package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.talririo.cloud.phone.HeartbeatService;
import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

/**
 * Result of going online from offline mode. On success the screen switches to online use (cloud
 * list, heartbeat, menu) and the click that needed the connection is repeated; otherwise the
 * error is shown.
 */
public class ConnectCallback implements StatusCallback {
	final ICab cab;
	final ProgressDialog dialog;
	final View openView;
	final int position;
	final long id;

	public ConnectCallback(ICab cab, ProgressDialog dialog, View openView,
			int position, long id) {
		this.cab = cab;
		this.dialog = dialog;
		this.openView = openView;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onStatus(int status) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (cab.isFinishing()) {
			return;
		}
		if (status == 0) {
			cab.userEntity.setOffline(false);
			cab.startService(new Intent(cab, HeartbeatService.class));
			cab.switchText.setText(R.string.SHORTCUT_OFFLINE);
			cab.showOnlinePage();
			ICab.loadResourceList(cab);
			if (openView != null && cab.gridView != null) {
				cab.onItemClick(cab.gridView, openView, position, id);
			}
		} else {
			cab.showToast(ErrorMessages.getMessage(cab, status));
		}
	}
}
