package jni.talririo.com;

/**
 * A share group of the cloud box: id and name.
 */
public class IboxShare {
	public int Bid;
	public String Bname;
}
