package jni.talririo.com;

/**
 * A line (address) of the server; port 0 means 443.
 */
public class SGALines {
	public String mIP;
	public int mPort;
}
