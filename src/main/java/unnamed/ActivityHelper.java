package unnamed;

import android.app.Activity;

import com.talririo.cloud.phone.entity.UserEntity;

import java.util.Locale;

/**
 * Collects the device facts of an activity (through DeviceInfo) as the SuggestionInfo sent with
 * feedback. (Login sends the device statistics, DeviceInfo.startLogin, after each log-in.)
 */
public class ActivityHelper extends SuggestionInfo {
	public void init(Activity activity, boolean isPad) {
		DeviceInfo info = new DeviceInfo();
		info.collectDeviceInfo(activity, isPad);
		appType = info.deviceType;
		osType = "Android " + info.osVersion;
		version = info.appVersion;
		model = info.model;
		language = Locale.getDefault().toString();
		deviceId = info.deviceId;
		UserEntity user = AccountState.findUser(activity, null, null);
		if (user != null) {
			account = user.getUserName();
			userId = user.getUserName() + "@" + user.getServer();
		}
		extra = info.channelId + ";" + info.resolution + ";" + info.networkType;
	}
}
