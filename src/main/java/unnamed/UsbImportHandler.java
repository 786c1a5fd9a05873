/*
 * Handles one incoming message in the data phase of the session. It reads a 20-byte basic header
 * from the manager's queue. For command 1 it then reads a 28-byte data header, the payload and any
 * extra bytes, and submits them to the device. Any other command stops the manager. A new handler
 * is created per message, so its fields hold only the current packet.
 */
package unnamed;

import android.util.Log;

public class UsbImportHandler {
	UsbHeaderBasic header;
	UsbDataPacket packet;
	UsbSession session;
	final UsbManager manager;
	public UsbImportHandler(UsbManager manager){
		this.manager = manager;
	}
	public void handle(){
		// the output thread does the actual data transfer
		if(!manager.usbDevice.isOutputRunning() && !manager.usbDevice.startOutputThread(manager.sockFd)){
			// The output thread is started on the first message and reused while it runs. A failed
			// start is only logged, and handling continues.
			Log.e(UsbManager.TAG, "failed to startUSBDevOutputThread in USBIPPostImportHandler:recvHandher");
		}
		header = new UsbHeaderBasic(manager.dequeue(20));
		switch(header.command){
		case 1:
			packet = new UsbDataPacket(manager.dequeue(28)); //header1:28 bytes
			packet.setHeader(header);
			// For direction 1, no payload bytes are read from the stream; a zeroed buffer of
			// dataLength is allocated instead.
			if(header.direction == 1){
				packet.data = new byte[(int) packet.dataLength];
			}
			else{
				packet.data = manager.dequeue((int) packet.dataLength);
			}
			// Reads must follow the order of the stream: header, data header, payload, then extra.
			// Each dequeue blocks until its length is available.
			if(packet.getExtraLength() > 0){
				packet.setExtra(manager.dequeue((int) packet.getExtraLength()));
			}
			// Control-endpoint packets go whole to submitPacket. Other endpoints send only the
			// payload with sequence, device, endpoint and direction.
			if(header.ep == 0){// control endpoint
				manager.usbDevice.submitPacket(packet);
			}else{
				UsbTransferParams params = new UsbTransferParams(header.seqNum,(int)header.devId,(int)header.ep,(int)header.direction);
				manager.usbDevice.submitData(packet.data, params,header.ep);
			}

			break;
		default:
			Log.e(UsbManager.TAG, "unimplement command:"+Integer.toHexString(header.command)+",close connection");
			// An unknown command ends the session. stop sets stopped and wakes the receive thread
			// so its loop exits.
			manager.stop();
			manager.usbDevice.release();
			break;
		}
	}

	public void cleanup() {
		
	}
}
