/*
 * Fixed 20-byte packet header made of five ints: command, seqNum, devId, direction and ep. parse
 * and toBytes use the same field order through CyBuffer, so serializing a parsed header reproduces
 * its fields. describe formats them for logging.
 */
package unnamed;

import jni.talririo.com.CyBuffer;

public class UsbHeaderBasic extends UsbPacket {

	int command;
	int seqNum;
	int devId;
	int direction;
	int ep;
    /**
     * Five 4-byte ints. UsbImportHandler dequeues exactly this many bytes before parsing.
     */
    public static final int LENGTH=20;
	public UsbHeaderBasic(int command, int seqNum, int devId, int direction, int ep){
		this.command = command;
		this.seqNum = seqNum;
		this.devId = devId;
		this.direction = direction;
		this.ep = ep;
	}
	/**
	 * The fields are set by parse, which the UsbPacket constructor calls. They have no
	 * initializers, so the parsed values survive this class's field initialization.
	 */
	public UsbHeaderBasic(byte[] buf){
		super(buf);
	}
	@Override
	public void parse(byte[] buf) {
		CyBuffer buff = new CyBuffer(buf);
		this.command = buff.getInt();
		this.seqNum = buff.getInt();
		this.devId = buff.getInt();
		this.direction = buff.getInt();
		this.ep = buff.getInt();
	}

	@Override
	public byte[] toBytes() {
		CyBuffer bb = new CyBuffer(LENGTH);// header:basic fields
		bb.putInt(command);
		bb.putInt(seqNum);
		bb.putInt(devId);
		bb.putInt(direction);
		bb.putInt(ep);
		return bb.getBuff();
	}
	@Override
	public String describe() {
		String result = "";
		result += "\tHeaderBasic:\n";
		result += "\t\tcommand:"+command+"\n";
		result += "\t\tseqnum:"+seqNum+"\n";
		result += "\t\tdevid:"+devId+"\n";
		result += "\t\tdirection:"+direction+"\n";
		result += "\t\tep:"+ep+"\n";
		return result;
	}
}
