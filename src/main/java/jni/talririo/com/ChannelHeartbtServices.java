package jni.talririo.com;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ChannelRecord;
import unnamed.Logger;
import unnamed.ProxyConnection;

/**
 * Keeps the open remote channels alive: every 30 s each valid channel (pooled and the iBox main
 * channel) sends a keep-alive through its view (the one ProxyManager holds for the handle). Started by every CyRemoteView and
 * after a session is reopened; stops with the process.
 */
public class ChannelHeartbtServices extends Service {
	private static final String TAG = "ChannelHeartbt";
	static final long INTERVAL_MS = 30000L;

	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer == null) {
			timer = new Timer("ChannelHeartbeat", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					sendKeepAlive();
				}
			}, INTERVAL_MS, INTERVAL_MS);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * One round of keep-alives; returns how many channels were kept alive.
	 */
	static int sendKeepAlive() {
		List records = new ArrayList();
		synchronized (CyRemoteView.connectionLock) {
			records.addAll(CyRemoteView.connections);
		}
		ChannelRecord main = CyRemoteView.mainConnection;
		if (main != null && !records.contains(main)) {
			records.add(main);
		}
		int sent = 0;
		for (int i = 0; i < records.size(); i++) {
			ChannelRecord record = (ChannelRecord) records.get(i);
			if (CyRemoteView.isConnectionInvalid(record)) {
				continue;
			}
			// The view now registered for the channel, else the one that opened it.
			ProxyConnection entry = ProxyManager.getConnManager().getConn(record.handle);
			CyRemoteView view = entry != null ? entry.getView() : record.view;
			if (view == null || view.connection != record) {
				continue;
			}
			try {
				view.sendKeepAlive();
				sent++;
			} catch (UnsatisfiedLinkError e) {
				Logger.info(TAG, "keep-alive not sent: " + e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sent;
	}
}
