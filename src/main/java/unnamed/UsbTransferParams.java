package unnamed;

/**
 * Identifies one submitted non-control transfer, so its reply can name the request.
 */
import java.nio.ByteBuffer;

public class UsbTransferParams {

	public final int seqNum;
	public final int devId;
	public final int ep;
	public final int direction;
	public byte[] data;
	public ByteBuffer buffer;

	public UsbTransferParams(int seqNum, int devId, int ep, int direction) {
		this.seqNum = seqNum;
		this.devId = devId;
		this.ep = ep;
		this.direction = direction;
	}
}
