package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talririo.cloud.phone.BaseActivity;

/**
 * Receiver that every screen registers in BaseActivity.onCreate. Session lost ("error" extra)
 * ends the screen through exit, kill-self finishes it, a keep-conversation result ("error"
 * extra) goes to onStatusChanged, and start-conversation or download-done to onDataChanged.
 */
public class ActivityReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	public ActivityReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.talririo.cloud.phone.SessionExpception".equals(action)) {
			activity.onSessionExpired(intent.getIntExtra("error", 0));
		} else if ("com.talririo.kill.self".equals(action)) {
			activity.finish();
		} else if ("com.talririo.cloud.pad.keepConversition".equals(action)) {
			activity.onStatusChanged(intent.getIntExtra("error", 0));
		} else if ("com.talririo.cloud.pad.startConversition".equals(action)
				|| BaseActivity.DOWNLOAD_DONE_ACTION.equals(action)) {
			activity.onDataChanged();
		}
	}
}
