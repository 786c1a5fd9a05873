/*
 * Base class for wire packets. The byte[] constructor runs the subclass parse before that
 * subclass's field initializers.
 */
package unnamed;

public abstract class UsbPacket {

	int length;
	public abstract void parse(byte[] input);
	
	public abstract byte[] toBytes();
	
	public abstract String describe();
	
	public UsbPacket(){
		
	}
	public UsbPacket(byte[] buf) {
		parse(buf);
	}
	public int getLength(){
		return this.length;
	}
}
