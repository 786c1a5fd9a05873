package unnamed;

/**
 * Protocol phase of one USB/IP connection: 0 before any request, 1 after a device-list request
 * (still operation headers), 2 after an import request (URB traffic from then on).
 */
public class UsbState {

	public static final int OP_REQ_IMPORT = 0x8003;
	public static final int OP_REQ_DEVLIST = 0x8005;

	private int messageType;

	public UsbState() {
		messageType = 0;
	}

	public int getMessageType() {
		return messageType;
	}

	public void recordCommand(int command) {
		if (command == OP_REQ_IMPORT) {
			messageType = 2;
		} else if (command == OP_REQ_DEVLIST) {
			messageType = 1;
		}
	}
}
