/*
 * Builds the reply to an import request: the 20-byte basic header followed by a 28-byte body, 48
 * bytes in all. setHeader returns this for chaining and must be called before toBytes.
 */
package unnamed;

import jni.talririo.com.CyBuffer;

public class UsbImportReply extends UsbPacket{

	private UsbHeaderBasic header;
	private int bodySize = 28;
	private byte[] body = new byte[bodySize];

	public UsbImportReply setHeader(UsbHeaderBasic header) {
		this.header = header;
		return this;
	}

	@Override
	public void parse(byte[] input) {

	}

	@Override
	public byte[] toBytes() {
		// 28 body bytes plus the 20-byte header, UsbHeaderBasic.LENGTH, gives 48.
		int length = bodySize + 20;
		CyBuffer bb = new CyBuffer(length);
		bb.putBytes(header.toBytes());
		bb.putBytes(body);
		return bb.getBuff();
	}
	@Override
	public String describe() {
		return null;
	}

}
