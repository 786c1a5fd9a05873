package unnamed;

import android.app.ActivityManager;
import android.os.Process;

import com.talririo.cloud.phone.BaseActivity;

/**
 * Runs after logout once the app has left the foreground (the screens got the kill-self
 * broadcast): ends the app's background processes and then its own process.
 */
public class KillBackgroundTask implements Runnable {
	final BaseActivity activity;
	final ActivityManager activityManager;
	final String packageName;

	public KillBackgroundTask(BaseActivity activity, ActivityManager activityManager, String packageName) {
		this.activity = activity;
		this.activityManager = activityManager;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		activityManager.killBackgroundProcesses(packageName);
		Process.killProcess(Process.myPid());
	}
}
