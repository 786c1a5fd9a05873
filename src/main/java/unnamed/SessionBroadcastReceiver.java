package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talririo.cloud.phone.HeartbeatService;

/**
 * Follows the app's screens for HeartbeatService: when a screen is paused (extra "foreground"
 * true) the service goes to the foreground with its notification, when one resumes it leaves it.
 */
public class SessionBroadcastReceiver extends BroadcastReceiver {
	final HeartbeatService service;

	public SessionBroadcastReceiver(HeartbeatService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!HeartbeatService.ACTION_ACT_FOREGROUND.equals(intent.getAction())) {
			return;
		}
		if (intent.getBooleanExtra(HeartbeatService.FOREGROUND_KEY, false)) {
			HeartbeatService.getHandler(service).sendEmptyMessage(
					HeartbeatService.MSG_START_FOREGROUND);
		} else {
			service.stopForeground(true);
		}
	}
}
