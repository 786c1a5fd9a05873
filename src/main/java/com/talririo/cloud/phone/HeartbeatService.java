/*
 * Runs a repeating heartbeat. onCreate seeds a HeartbeatCounter with LoginReturn.SESSION_TIMEOUT,
 * creates a Timer and posts MSG_SEND_HEART. Each such message schedules a fresh HeartbeatTask
 * after arg1 milliseconds. Every message passes through handleMessage, which also turns a
 * foreground-start error into an ACTION_SESSION_EXPIRED broadcast and builds the foreground
 * notification on MSG_START_FOREGROUND. Other classes reach the count, counter and handler through
 * static accessors that take the service. onDestroy clears pending messages, the task, the timer,
 * the foreground state and the receiver.
 */
package com.talririo.cloud.phone;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import jni.talririo.com.LoginReturn;

import unnamed.HandlerCallback;
import unnamed.HeartbeatCounter;
import unnamed.HeartbeatTask;
import unnamed.Logger;
import unnamed.NotificationBuilder;
import unnamed.SessionBroadcastReceiver;

/**
 * Foreground service that periodically schedules heartbeat tasks.
 */
@SuppressLint("NewApi")
public class HeartbeatService extends Service implements HandlerCallback {

	public static String TAG = "HeartbeatService";
	public boolean destroyed = false;

	public static final String ACTION_ACT_FOREGROUND = "com.talririo.cloud.phone.ACT_FOREGROUND";
	public static final String FOREGROUND_KEY = "foreground";
	static final int MSG_SEND_HEART = 1;
	static final int MSG_START_FOREGROUND_ERROR = 2;
	public static final int MSG_START_FOREGROUND = 3;
	static final int MSG_HEARTBEAT_EXTRA = 4;

	/**
	 * The period is in milliseconds (60000 = 60 s). scheduleHeartbeat passes it to the counter in
	 * seconds (60000 / 1000 = 60).
	 */
	private static int HEARTBEAT_INTERVAL = 60000;

	private Timer timer;
	private int heartbeatCount = 0;
	TimerTask heartbeatTask;
	private HeartbeatCounter hearCount;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		hearCount = new HeartbeatCounter(this);
		HeartbeatCounter.setValue(hearCount, LoginReturn.SESSION_TIMEOUT);

		scheduleHeartbeat();
		// From Android 8 only this app's screens reach the receiver (targetSdk 34 needs the flag).
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			registerReceiver(sessionReceiver, new IntentFilter(ACTION_ACT_FOREGROUND),
					RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(sessionReceiver, new IntentFilter(ACTION_ACT_FOREGROUND));
		}
	}

	public static int getHeartbeatInterval() {
		return HEARTBEAT_INTERVAL;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case MSG_SEND_HEART: {
			Logger.info(TAG, "MSG_SEND_HEART");
			// arg2 == 3 marks a failed heartbeat
			if (message.arg2 == 3) {
				Toast.makeText(this, R.string.ERROR_NETWORK_HEARTBEAT,
						Toast.LENGTH_SHORT).show();
			}
			// A TimerTask cannot be scheduled twice, so each message creates a new one. The field
			// keeps only the latest task, which is the one onDestroy cancels.
			heartbeatTask = new HeartbeatTask(this);
			// This is a one-shot delay, not a fixed rate. Another run happens only when another
			// MSG_SEND_HEART is posted.
			timer.schedule(heartbeatTask, message.arg1);
		}
			break;
		case MSG_START_FOREGROUND_ERROR: {
			Logger.debug(TAG, "MSG_START_FOREGROUND msg.arg1=" + message.arg1);
			final Intent intent = new Intent(ACTION_SESSION_EXPIRED);
			// The error code carried in arg1 travels to receivers as the "error" extra.
			intent.putExtra("error", message.arg1);
			sendBroadcast(intent);
			break;
		}
		case MSG_START_FOREGROUND: {
			Logger.debug(TAG, "MSG_START_FOREGROUND");
			startForegroundNotification();
			break;
		}
		default:
			break;
		}
		// Returning true tells Handler the message is handled, for every message kind including
		// unknown ones.
		return true;
	}

	/**
	 * The Handler is built without an explicit Looper, so it binds to the looper of the thread
	 * that constructs the service.
	 */
	private Handler handler = new Handler(this);

	public static int incrementHeartbeatCount(HeartbeatService service) {
		// The post-increment returns the value before the increment: a count of 4 returns 4 and
		// leaves 5.
		return service.heartbeatCount++;
	}

	public static int setHeartbeatCount(HeartbeatService service, int heartbeatCount) {
		service.heartbeatCount = heartbeatCount;
		// Returns the value just written, not the previous count.
		return heartbeatCount;
	}

	public static int getHeartbeatCount(HeartbeatService service) {
		return service.heartbeatCount;
	}

	public static HeartbeatCounter getScheduler(HeartbeatService service) {
		return service.hearCount;
	}

	public static Handler getHandler(HeartbeatService service) {
		return service.handler;
	}

	private void scheduleHeartbeat() {
		// The timer must exist before the first MSG_SEND_HEART is handled, because handleMessage
		// schedules on it. sendMessage only queues the message, so it is handled after onCreate
		// returns, and the first task runs HEARTBEAT_INTERVAL ms after that.
		timer = new Timer();
		System.setProperty("keepAlive", "false");
		HeartbeatCounter.adjustValue(hearCount, 1, HEARTBEAT_INTERVAL / 1000);
		Message msg = handler.obtainMessage(MSG_SEND_HEART, HEARTBEAT_INTERVAL, 0);
		handler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending message, so no MSG_SEND_HEART can schedule on the
		// timer once it is cancelled below.
		handler.removeCallbacksAndMessages(null);
		heartbeatCount = 0;
		destroyed = true;
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		stopForeground(true);
		// unregisterReceiver throws if the receiver is not registered, so the failure is caught
		// and teardown continues to super.onDestroy.
		try {
			unregisterReceiver(sessionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Tapping the notification launches Login as a MAIN/LAUNCHER intent. The PendingIntent is
	 * immutable, and notification id 1 is the one stopForeground removes.
	 */
	private void startForegroundNotification() {
		NotificationBuilder builder = new NotificationBuilder(this).setIcon(
				R.drawable.ic_launcher).setContentText(
				String.format(getString(R.string.notification_tips),
						getString(R.string.APP_NAME)));

		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setComponent(new ComponentName(getPackageName(),
				Login.class.getName()));
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		builder.setOngoing(true);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(pendingIntent);
		startForeground(1, builder.build());
	}

	final File talririoDir = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/talririo");

	public static final String ACTION_SESSION_EXPIRED = "com.talririo.cloud.phone.SessionExpception";

	BroadcastReceiver sessionReceiver = new SessionBroadcastReceiver(this);

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_COMPLETE drops the foreground state. The timer and handler keep
		// running.
		if (level == TRIM_MEMORY_COMPLETE) {
			stopForeground(true);
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		// Removing the pending messages stops further reschedules. The timer and any task already
		// scheduled are left running.
		handler.removeCallbacksAndMessages(null);
		stopForeground(true);
	}
}
