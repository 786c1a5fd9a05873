package unnamed;

import jni.talririo.com.CyBuffer;

/**
 * The 8-byte USB/IP operation header (op_common): version (2 bytes), command code (2 bytes) and
 * status (4 bytes), all in network byte order on the wire.
 */
public class UsbCommand {

	public static final int LENGTH = 8;
	public static final int VERSION = 0x0111;

	public int version;
	public int command;
	public int status;
	private byte[] raw;

	public UsbCommand() {
	}

	public UsbCommand(byte[] buf) {
		this.raw = buf;
	}

	private static int readShort(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff);
	}

	/**
	 * Checks the received header: the version must be 0x0111 and, unless code is 0 (any
	 * operation), the command must equal code. Returns 0 when it fits, -1 otherwise.
	 */
	public int checkHeader(int code) {
		if (raw == null || raw.length < LENGTH) {
			return -1;
		}
		if (readShort(raw, 0) != VERSION) {
			return -1;
		}
		if (code != 0 && readShort(raw, 2) != code) {
			return -1;
		}
		return 0;
	}

	/** Decodes the received network-order bytes into the fields. */
	public void toHostOrder() {
		version = readShort(raw, 0);
		command = readShort(raw, 2);
		status = new CyBuffer(new byte[] { raw[4], raw[5], raw[6], raw[7] }).getInt();
	}

	public byte[] toBytes() {
		CyBuffer bb = new CyBuffer(LENGTH);
		bb.putByte((byte) (version >> 8));
		bb.putByte((byte) version);
		bb.putByte((byte) (command >> 8));
		bb.putByte((byte) command);
		bb.putInt(status);
		return bb.getBuff();
	}
}
