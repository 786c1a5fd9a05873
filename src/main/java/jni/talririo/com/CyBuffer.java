package jni.talririo.com;

import java.nio.ByteBuffer;

/**
 * Big-endian (network order) byte buffer for the USB/IP messages: reads from the start of a
 * given array, or fills a new array of fixed size.
 */
public class CyBuffer {
	private final ByteBuffer buffer;

	public CyBuffer(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}

	public CyBuffer(int size) {
		buffer = ByteBuffer.allocate(size);
	}

	public int getInt() {
		return buffer.getInt();
	}

	public void putInt(int value) {
		buffer.putInt(value);
	}

	public void putByte(byte value) {
		buffer.put(value);
	}

	public void putBytes(byte[] data) {
		buffer.put(data);
	}

	/** The whole underlying array. */
	public byte[] getBuff() {
		return buffer.array();
	}
}
