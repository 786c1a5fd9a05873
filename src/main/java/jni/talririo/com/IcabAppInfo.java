package jni.talririo.com;

/**
 * A window of a remote session, as the window list reports it.
 */
public class IcabAppInfo {
	public int index;
	public int nResID;
	public int icabInstance;
	public int appParhandle;
	public int apphandle;
	/** Non-zero when left/top/right/bottom hold the crop rectangle of the window. */
	public int rectflag;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public String appName;

	/**
	 * Unique key of the window (resource, parent and window handle), used as its thumbnail's
	 * file name.
	 */
	@Override
	public String toString() {
		return nResID + "_" + appParhandle + "_" + apphandle;
	}
}
