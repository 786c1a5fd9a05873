package jni.talririo.com;

/**
 * A remote desktop or published application, with its single sign-on data.
 */
public class CABInfo extends Info {
	/** Id of the single sign-on entry; 0 when there is none. */
	public int SsoID;
	public int SsoExist;
	/** Non-zero when the resource takes hand-written signatures. */
	public int HandWritten;
	public String mSsoUsername;
	public String mSsoPassword;
}
