package com.talririo.usb;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import unnamed.UsbDevice;
import unnamed.UsbManager;

/**
 * USB device redirection (USB/IP over the remote session's channel). It holds the manager of the
 * current channel, restarts it for a channel handle (Reset), and follows USB devices being
 * plugged in, unplugged or granted.
 */
public class USBIPService extends Service {

	public static UsbManager mManager;
	static Context registeredContext;
	static final BroadcastReceiver attachReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
				if (mManager != null) {
					Reset(mManager, null, 0);
				}
				return;
			}
			// Plugged in, or permission answered: open it, and resume a stopped redirection.
			UsbManager.initDevice(context);
			if (mManager != null && mManager.context != null
					&& (mManager.stopped || !mManager.hasRecvThread())) {
				Reset(mManager, mManager.context, mManager.sockFd);
			}
		}
	};

	/**
	 * Stops the given manager. With a context, a new manager for channel handle is opened on the
	 * USB device and starts receiving; with none, the redirection stays stopped.
	 */
	public static void Reset(UsbManager manager, Context context, int handle) {
		if (manager.hasRecvThread() && !manager.stopped) {
			manager.stop();
		}
		if (context == null) {
			return;
		}
		UsbManager next = new UsbManager(context, handle);
		if (next.openDevice()) {
			next.startRecvThread();
		}
		mManager = next;
	}

	/** Data arriving on a USB channel of the remote session. */
	public static void onChannelData(int channel, byte[] data) {
		if (mManager != null && mManager.sockFd == channel) {
			mManager.enqueue(channel, data);
		}
	}

	public static void registerUSBAccatch(Context context) {
		if (registeredContext != null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction(UsbDevice.ACTION_USB_PERMISSION);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(attachReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(attachReceiver, filter);
		}
		registeredContext = context;
	}

	public static void unregisterUSBAccatch(Context context) {
		if (registeredContext == context) {
			context.unregisterReceiver(attachReceiver);
			registeredContext = null;
		}
		if (mManager != null) {
			Reset(mManager, null, 0);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (mManager == null) {
			mManager = new UsbManager();
		}
		registerUSBAccatch(this);
		UsbManager.initDevice(this);
	}

	@Override
	public void onDestroy() {
		unregisterUSBAccatch(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
