/*
 * Runs one USB session over a socket channel. Byte chunks arrive through enqueue. A UsbRecvThread
 * repeatedly calls handleMessage, which takes exact byte counts with the blocking dequeue and
 * either answers device-list and import requests or hands data packets to UsbImportHandler.
 * queuedBytes and dataQueue are shared between the thread calling enqueue and the receive thread.
 * enqueue drops data while recvThread is null, so startRecvThread must come first, and openDevice
 * must succeed before any reply uses usbDevice.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import jni.talririo.com.cylanlib;

public class UsbManager {

	public static final String TAG = "USBManager";
	public Context context = null;
	public int sockFd = 0;
	/**
	 * byte[] chunks in arrival order. readOffset counts how much of the first chunk has already
	 * been consumed.
	 */
	public ArrayList dataQueue= new ArrayList();
	public int readOffset = 0;
	/**
	 * Bytes queued but not yet dequeued, including the unread tail of the first chunk.
	 */
	public volatile int queuedBytes = 0;
	public volatile boolean stopped = false;
	public UsbRecvThread recvThread = null;
	public UsbState state = null;

	public UsbDevice usbDevice;
	/**
	 * Opens a device and attaches it when it is ready, without storing it on any manager.
	 */
	public static void initDevice(Context context){
		UsbDevice usbDevice = new UsbDevice(context);
		boolean openSuccess = usbDevice.isReady();
		if(openSuccess){
			if(usbDevice.getState() == UsbDevice.STATE_READY){
				usbDevice.attach(context);
			}
		}
	}	
	public UsbManager() {
		
	}
	public UsbManager(Context context,int fd) {
		dataQueue.clear();
		readOffset = 0;
		queuedBytes = 0;
		sockFd = fd;
		this.context = context;
		state = new UsbState();
	}
	/**
	 * Message types 0 and 1 are both read as a command, type 2 goes to a new UsbImportHandler, and
	 * any other type does nothing. Every command that passes the header check is recorded in
	 * state, known or not.
	 */
	final void handleMessage() {
		int handleSuccess = 0;
		switch (state.getMessageType()) {
		case 0:
		case 1:
			// every request starts with an 8-byte command header
			byte[] commandBuf = dequeue(8);
			UsbCommand cmd = new UsbCommand(commandBuf);
			if(cmd.checkHeader(0) < 0){
				Log.e(UsbManager.TAG, "command check failed!");
				break;
			}
			// The header is checked before the fields are converted to host byte order.
			cmd.toHostOrder();
			switch(cmd.command){
			// 32771 is 0x8003 and 32773 is 0x8005. The replies send 3 and 5, the same codes
			// without the top bit.
			case 32771: // import request
				handleSuccess = replyImport();
				break;
			case 32773: // device list request
				handleSuccess = replyDevList();
				break;
			default:
				Log.e(UsbManager.TAG, "unknown code:"+cmd.command);
				handleSuccess = -1;
				break;
			}
			state.recordCommand(cmd.command);
			break;
		case 2:
			UsbImportHandler importHandler = new UsbImportHandler(this);
			importHandler.handle();
			break;
		default:
			break;
		}
		// Only the command branches set handleSuccess, so data-packet handling never logs here.
		if(handleSuccess != 0)
			Log.e(UsbManager.TAG, "handle error in message loop");
	}
	
	/**
	 * Stores the chunk itself rather than a copy, so the caller must not reuse buf.
	 */
	public void enqueue(int socketChannel, byte[] buf) {
		if(recvThread != null && dataQueue != null){
			try {
				synchronized (dataQueue) {
					dataQueue.add(buf);
					queuedBytes += buf.length;
					}
				// wake the receiving thread waiting in dequeue
				synchronized (recvThread) {
					// notify requires the recvThread monitor, which is the same object that
					// dequeue waits on as Thread.currentThread().
					recvThread.notify();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public boolean openDevice()
	{
		UsbDevice usbDevice = new UsbDevice(context);
		boolean openSuccess = usbDevice.isReady();
		if(openSuccess == true){
			this.usbDevice = usbDevice;
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Blocks until at least length bytes are queued or stop is called. It then returns exactly
	 * length bytes gathered across chunks, or null if stopped. It must run on recvThread, because
	 * it waits on the current thread's monitor and enqueue notifies only recvThread.
	 */
	public byte[] dequeue(int length) {
		byte[] result = null;
		while(stopped == false && queuedBytes < length){// wait until enough data is queued
			try {
				synchronized (Thread.currentThread()) {
					// checked again under the lock enqueue notifies with, so no wake-up is lost
					if (stopped == false && queuedBytes < length)
						Thread.currentThread().wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		if(stopped) {
			return null;
		}
		
		synchronized (dataQueue) {
			// Subtracted up front. The copy below always finds enough bytes, because queuedBytes
			// >= length was checked.
			queuedBytes -= length;
			byte[] exactBuff = new byte[length];
			int copedBytes = 0;
			// Example: chunks of 5 and 10 bytes, readOffset 3, length 6. Two bytes finish the
			// first chunk, which is removed, then 4 come from the second chunk, leaving readOffset
			// at 4.
			while(copedBytes < length){
				byte[] currentBuff = (byte[]) dataQueue.get(0);
				int useable = currentBuff.length - readOffset;
				int desired = length - copedBytes;
				if(useable <= desired){
					System.arraycopy(currentBuff, readOffset, exactBuff, copedBytes, useable);
					dataQueue.remove(0);
					readOffset = 0;
					copedBytes += useable;
				}else{
					System.arraycopy(currentBuff, readOffset, exactBuff, copedBytes, desired);
					readOffset += desired;
					copedBytes += desired;
				}
			}
			result = exactBuff;
		}
		return result;
	}
	public boolean hasRecvThread() {
		return (recvThread != null);
	}
	/**
	 * Sends the command reply and then usbDevice's device list. It returns 0 whatever the sends
	 * do.
	 */
	int replyDevList()
	{
		Log.e(UsbManager.TAG, "onReqDevList");
		UsbCommand replyCmd = new UsbCommand();
		replyCmd.version = 273;
		replyCmd.command = 5;
		replyCmd.status = 0;
		cylanlib.sendChannelData(sockFd, replyCmd.toBytes());
		cylanlib.sendChannelData(sockFd, usbDevice.getDevListReply());
		return 0;
	}
	int replyImport()
	{
		Log.e(UsbManager.TAG, "onReqImport");
		// The 32 request bytes after the command header are read and discarded, keeping the stream
		// aligned for the next message.
		dequeue(32);
		UsbCommand replyCmd = new UsbCommand();
		replyCmd.version = 273;
		replyCmd.command = 3;
		replyCmd.status = 0;
		cylanlib.sendChannelData(sockFd, replyCmd.toBytes());
		cylanlib.sendChannelData(sockFd, usbDevice.getImportReply());
		return 0;
	}
	/**
	 * stopped is set before the notify, so the woken dequeue sees it and returns null, and the
	 * receive loop ends. recvThread must be non-null here.
	 */
	public void stop(){
		stopped = true;
		usbDevice.release();
		synchronized (recvThread) {
			recvThread.notify();
		}
	}
	public void startRecvThread() {
		recvThread = new UsbRecvThread(this);
		recvThread.start();
	}
}
