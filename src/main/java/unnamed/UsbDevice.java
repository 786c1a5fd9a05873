package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import jni.talririo.com.CyBuffer;
import jni.talririo.com.cylanlib;

/**
 * The exported device of the USB/IP server side: the first USB device attached to the phone,
 * driven through Android's USB host API. Control transfers run at once; bulk and interrupt
 * transfers are queued as UsbRequests and answered by the output thread (run) as they complete.
 */
public class UsbDevice implements Runnable {

	public static final String ACTION_USB_PERMISSION = "com.talririo.usb.USB_PERMISSION";
	public static final int STATE_NONE = 0;
	public static final int STATE_NO_PERMISSION = 1;
	public static final int STATE_READY = 2;
	public static final int STATE_ATTACHED = 3;

	static final int USBIP_RET_SUBMIT = 3;
	static final int EPIPE = -32;
	static final int TIMEOUT = 5000;
	static final int DEVICE_RECORD_LENGTH = 312;

	/** The device kept open by attach, so a later UsbDevice uses the same connection. */
	private static UsbDevice attached;

	android.hardware.usb.UsbDevice device;
	UsbDeviceConnection connection;
	int state;
	int sockFd;
	volatile boolean outputRunning;
	Thread outputThread;
	final Object sendLock = new Object();

	public UsbDevice(Context context) {
		synchronized (UsbDevice.class) {
			if (attached != null && attached.connection != null) {
				device = attached.device;
				connection = attached.connection;
				state = STATE_ATTACHED;
				return;
			}
		}
		state = STATE_NONE;
		android.hardware.usb.UsbManager usb = (android.hardware.usb.UsbManager) context
				.getSystemService(Context.USB_SERVICE);
		if (usb == null) {
			return;
		}
		Iterator it = usb.getDeviceList().values().iterator();
		if (!it.hasNext()) {
			return;
		}
		device = (android.hardware.usb.UsbDevice) it.next();
		if (!usb.hasPermission(device)) {
			// The answer arrives as ACTION_USB_PERMISSION at USBIPService's receiver.
			state = STATE_NO_PERMISSION;
			Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
			usb.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_MUTABLE));
			return;
		}
		connection = usb.openDevice(device);
		if (connection == null) {
			return;
		}
		// Like usbip-host, take every interface away from the phone's own drivers.
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			connection.claimInterface(device.getInterface(i), true);
		}
		state = STATE_READY;
	}

	public boolean isReady() {
		return connection != null;
	}

	public int getState() {
		return state;
	}

	/** Keeps this device open for redirection until it is released. */
	public void attach(Context context) {
		synchronized (UsbDevice.class) {
			attached = this;
		}
		state = STATE_ATTACHED;
		Log.i(UsbManager.TAG, "attached " + device.getDeviceName() + " for " + context.getPackageName());
	}

	public void release() {
		outputRunning = false;
		if (connection == null) {
			return;
		}
		synchronized (UsbDevice.class) {
			if (attached != null && attached.connection == connection) {
				attached = null;
			}
		}
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			connection.releaseInterface(device.getInterface(i));
		}
		connection.close();
		connection = null;
		state = STATE_NONE;
	}

	/** The interfaces of the first configuration, first alternate setting only. */
	ArrayList<UsbInterface> getInterfaces() {
		ArrayList<UsbInterface> result = new ArrayList<UsbInterface>();
		if (device.getConfigurationCount() == 0) {
			return result;
		}
		UsbConfiguration config = device.getConfiguration(0);
		for (int i = 0; i < config.getInterfaceCount(); i++) {
			UsbInterface iface = config.getInterface(i);
			if (iface.getAlternateSetting() == 0) {
				result.add(iface);
			}
		}
		return result;
	}

	static void putShort(CyBuffer bb, int value) {
		bb.putByte((byte) (value >> 8));
		bb.putByte((byte) value);
	}

	static void putString(CyBuffer bb, String value, int size) {
		byte[] field = new byte[size];
		byte[] bytes = value.getBytes();
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size - 1));
		bb.putBytes(field);
	}

	/** The 312-byte usbip_usb_device record of OP_REP_DEVLIST and OP_REP_IMPORT. */
	byte[] getDeviceRecord() {
		// Android names devices /dev/bus/usb/BBB/DDD.
		String name = device.getDeviceName();
		String[] parts = name.split("/");
		int busnum = 0;
		int devnum = 0;
		try {
			busnum = Integer.parseInt(parts[parts.length - 2]);
			devnum = Integer.parseInt(parts[parts.length - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] raw = connection.getRawDescriptors();
		int bcdUsb = raw != null && raw.length > 3 ? (raw[2] & 0xff) | ((raw[3] & 0xff) << 8) : 0x0200;
		int bcdDevice = raw != null && raw.length > 13 ? (raw[12] & 0xff) | ((raw[13] & 0xff) << 8) : 0;
		// usb_device_speed: 2 full, 3 high, 5 super, from the USB version the device reports.
		int speed = bcdUsb >= 0x0300 ? 5 : (bcdUsb >= 0x0200 ? 3 : 2);
		CyBuffer bb = new CyBuffer(DEVICE_RECORD_LENGTH);
		putString(bb, name, 256);
		putString(bb, busnum + "-" + devnum, 32);
		bb.putInt(busnum);
		bb.putInt(devnum);
		bb.putInt(speed);
		putShort(bb, device.getVendorId());
		putShort(bb, device.getProductId());
		putShort(bb, bcdDevice);
		bb.putByte((byte) device.getDeviceClass());
		bb.putByte((byte) device.getDeviceSubclass());
		bb.putByte((byte) device.getDeviceProtocol());
		bb.putByte((byte) (device.getConfigurationCount() > 0 ? device.getConfiguration(0).getId() : 0));
		bb.putByte((byte) device.getConfigurationCount());
		bb.putByte((byte) getInterfaces().size());
		return bb.getBuff();
	}

	/** OP_REP_DEVLIST body: the device count, then each device record and its interfaces. */
	public byte[] getDevListReply() {
		if (connection == null) {
			CyBuffer empty = new CyBuffer(4);
			empty.putInt(0);
			return empty.getBuff();
		}
		ArrayList<UsbInterface> interfaces = getInterfaces();
		CyBuffer bb = new CyBuffer(4 + DEVICE_RECORD_LENGTH + interfaces.size() * UsbInterfaceDescriptor.LENGTH);
		bb.putInt(1);
		bb.putBytes(getDeviceRecord());
		for (UsbInterface iface : interfaces) {
			UsbInterfaceDescriptor descriptor = new UsbInterfaceDescriptor(this);
			descriptor.interfaceClass = (byte) iface.getInterfaceClass();
			descriptor.interfaceSubClass = (byte) iface.getInterfaceSubclass();
			descriptor.interfaceProtocol = (byte) iface.getInterfaceProtocol();
			bb.putBytes(descriptor.toBytes());
		}
		return bb.getBuff();
	}

	/** OP_REP_IMPORT body: the record of the imported device. */
	public byte[] getImportReply() {
		if (connection == null) {
			return new byte[0];
		}
		return getDeviceRecord();
	}

	public boolean isOutputRunning() {
		return outputRunning && outputThread != null && outputThread.isAlive();
	}

	public boolean startOutputThread(int sockFd) {
		if (connection == null) {
			return false;
		}
		this.sockFd = sockFd;
		outputRunning = true;
		outputThread = new Thread(this, "UsbOutput");
		outputThread.start();
		return true;
	}

	/** Sends one USBIP_RET_SUBMIT, with the data read for IN transfers. */
	void sendReply(int seqNum, int status, int actualLength, byte[] inData) {
		int dataLength = inData != null && actualLength > 0 ? actualLength : 0;
		CyBuffer bb = new CyBuffer(UsbHeaderBasic.LENGTH + 28 + dataLength);
		bb.putBytes(new UsbHeaderBasic(USBIP_RET_SUBMIT, seqNum, 0, 0, 0).toBytes());
		bb.putInt(status);
		bb.putInt(actualLength);
		bb.putInt(0); // start_frame
		bb.putInt(0); // number_of_packets
		bb.putInt(0); // error_count
		bb.putBytes(new byte[8]); // padding
		if (dataLength > 0) {
			byte[] data = new byte[dataLength];
			System.arraycopy(inData, 0, data, 0, dataLength);
			bb.putBytes(data);
		}
		synchronized (sendLock) {
			cylanlib.sendChannelData(sockFd, bb.getBuff());
		}
	}

	/** A control transfer on endpoint 0, answered at once. */
	public void submitPacket(UsbDataPacket packet) {
		boolean in = packet.header.direction == 1;
		int result = -1;
		if (connection != null) {
			result = connection.controlTransfer(packet.getRequestType(), packet.getRequest(),
					packet.getValue(), packet.getIndex(), packet.data, (int) packet.dataLength, TIMEOUT);
		}
		if (result < 0) {
			sendReply(packet.header.seqNum, EPIPE, 0, null);
		} else {
			sendReply(packet.header.seqNum, 0, result, in ? packet.data : null);
		}
	}

	UsbEndpoint findEndpoint(int ep, int direction) {
		int address = ep | (direction == 1 ? UsbConstants.USB_DIR_IN : UsbConstants.USB_DIR_OUT);
		for (UsbInterface iface : getInterfaces()) {
			for (int i = 0; i < iface.getEndpointCount(); i++) {
				UsbEndpoint endpoint = iface.getEndpoint(i);
				if (endpoint.getAddress() == address) {
					return endpoint;
				}
			}
		}
		return null;
	}

	/** A bulk or interrupt transfer; the output thread replies when it completes. */
	public void submitData(byte[] data, UsbTransferParams params, int ep) {
		UsbEndpoint endpoint = connection == null ? null : findEndpoint(ep, params.direction);
		// Android's host API has no isochronous transfers.
		if (endpoint == null || endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_ISOC) {
			sendReply(params.seqNum, EPIPE, 0, null);
			return;
		}
		UsbRequest request = new UsbRequest();
		params.data = data;
		params.buffer = ByteBuffer.wrap(data);
		request.setClientData(params);
		if (!request.initialize(connection, endpoint) || !request.queue(params.buffer)) {
			request.close();
			sendReply(params.seqNum, EPIPE, 0, null);
		}
	}

	@Override
	public void run() {
		while (outputRunning && connection != null) {
			UsbRequest request;
			try {
				request = connection.requestWait(500);
			} catch (TimeoutException e) {
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			if (request == null) {
				break;
			}
			UsbTransferParams params = (UsbTransferParams) request.getClientData();
			request.close();
			// After completion the buffer position is the number of bytes transferred.
			int actual = params.buffer.position();
			sendReply(params.seqNum, 0, actual, params.direction == 1 ? params.data : null);
		}
		outputRunning = false;
	}
}
