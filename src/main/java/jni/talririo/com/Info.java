package jni.talririo.com;

/**
 * A resource of the account (remote desktop, video stream, web tunnel), filled by the native
 * library. Resources with the same mGroup are shown together in a group.
 */
public class Info {
	public int mID;
	public String mName;
	public String mDesc;
	public String mGroup;
	public int mWeight;
	/** True while a remote session of this resource is open. */
	public boolean isOpen;

	public boolean isGroup() {
		return false;
	}
}
