package jni.talririo.com;

/**
 * A row of a cloud box listing or search, filled by the native library.
 */
public class IboxInfo {
	public String name;
	public boolean isDir;
	public long size;
	/** Last change, in seconds. */
	public int hash;
}
