/*
 * Wraps Notification.Builder with setters that each return this, so a caller can chain icon, text,
 * ongoing flag and tap intent, then call build.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.talririo.icab.TianYi.R;

/**
 * A thin wrapper over Notification.Builder for the services' ongoing notification. From Android 8
 * the notification goes to the app's channel CHANNEL_ID, created on first use.
 */
public class NotificationBuilder {
	public static final String CHANNEL_ID = "session";

	private final Notification.Builder builder;

	public NotificationBuilder(Context context) {
		// Channels exist from API 26 on; there a notification must name one or it is not shown.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Re-creating a channel with an existing ID keeps that channel, so this can run on
			// every construction. Low importance posts without sound.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.APP_NAME), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Every notification built here has the app name as its title.
		builder.setContentTitle(context.getString(R.string.APP_NAME));
	}

	public NotificationBuilder setIcon(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public NotificationBuilder setContentText(String text) {
		builder.setContentText(text);
		return this;
	}

	public NotificationBuilder setOngoing(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	public NotificationBuilder setContentIntent(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/**
	 * The builder stays usable, so build can be called again after more setters.
	 */
	public Notification build() {
		return builder.build();
	}
}
