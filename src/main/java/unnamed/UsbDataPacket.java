package unnamed;

import jni.talririo.com.CyBuffer;

/**
 * The 28-byte body of a USBIP_CMD_SUBMIT: transfer flags, transfer buffer length, start frame,
 * number of ISO packets, interval and the 8-byte control setup packet; plus the transfer data
 * and the ISO packet descriptors that follow it.
 */
public class UsbDataPacket extends UsbPacket {

	public static final int LENGTH = 28;

	UsbHeaderBasic header;
	int transferFlags;
	long dataLength;
	int startFrame;
	int numberOfPackets;
	int interval;
	byte[] setup;
	byte[] data;
	byte[] extra;

	public UsbDataPacket(byte[] buf) {
		super(buf);
	}

	@Override
	public void parse(byte[] input) {
		CyBuffer buff = new CyBuffer(input);
		transferFlags = buff.getInt();
		dataLength = buff.getInt() & 0xffffffffL;
		startFrame = buff.getInt();
		numberOfPackets = buff.getInt();
		interval = buff.getInt();
		setup = new byte[8];
		System.arraycopy(input, 20, setup, 0, 8);
		length = LENGTH;
	}

	public void setHeader(UsbHeaderBasic header) {
		this.header = header;
	}

	/** Bytes of ISO packet descriptors (16 each) after the data; 0 for other transfers. */
	public long getExtraLength() {
		if (numberOfPackets > 0) {
			return numberOfPackets * 16L;
		}
		return 0;
	}

	public void setExtra(byte[] extra) {
		this.extra = extra;
	}

	/** Setup packet fields; wValue, wIndex and wLength are little-endian. */
	int getRequestType() {
		return setup[0] & 0xff;
	}

	int getRequest() {
		return setup[1] & 0xff;
	}

	int getValue() {
		return (setup[2] & 0xff) | ((setup[3] & 0xff) << 8);
	}

	int getIndex() {
		return (setup[4] & 0xff) | ((setup[5] & 0xff) << 8);
	}

	@Override
	public byte[] toBytes() {
		CyBuffer bb = new CyBuffer(LENGTH);
		bb.putInt(transferFlags);
		bb.putInt((int) dataLength);
		bb.putInt(startFrame);
		bb.putInt(numberOfPackets);
		bb.putInt(interval);
		bb.putBytes(setup);
		return bb.getBuff();
	}

	@Override
	public String describe() {
		String result = "";
		result += "\tCmdSubmit:\n";
		result += "\t\ttransferFlags:" + transferFlags + "\n";
		result += "\t\tbufferLength:" + dataLength + "\n";
		result += "\t\tnumberOfPackets:" + numberOfPackets + "\n";
		result += "\t\tinterval:" + interval + "\n";
		return result;
	}
}
