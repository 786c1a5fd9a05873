/*
 * Encodes a USB interface's class, subclass and protocol as four bytes, with the fourth always
 * written as 0, and formats the first three for logging.
 */
package unnamed;

import jni.talririo.com.CyBuffer;

public class UsbInterfaceDescriptor extends UsbPacket{

	public static final int LENGTH = 4;
	final UsbDevice device;
	public UsbInterfaceDescriptor(UsbDevice device){
		this.device = device;
	}
	public UsbInterfaceDescriptor(UsbDevice device, byte[] input){
		super(input);
		this.device = device;
	}
	byte interfaceClass;
	byte interfaceSubClass;
	byte interfaceProtocol;
	byte reserved;
	@Override
	public void parse(byte[] input) {
		
	}

	@Override
	public byte[] toBytes() {
		CyBuffer bb = new CyBuffer(LENGTH);
		bb.putByte(interfaceClass);
		bb.putByte(interfaceSubClass);
		bb.putByte(interfaceProtocol);
		bb.putByte((byte)0x00);
		return bb.getBuff();
	}

	@Override
	public String describe() {
		String result = "";
		result += "\tInterface:\n";
		// Casting a byte to int sign-extends, so values above 127 print as negatives; class 0xFF
		// prints as -1.
		result += "\t\tmInterfaceClass:" + (int)interfaceClass + "\n";
		result += "\t\tmInterfaceSubClass:" + (int)interfaceSubClass + "\n";
		result += "\t\tmInterfaceProtocol:" + (int)interfaceProtocol + "\n";
		return result;
	}
}
