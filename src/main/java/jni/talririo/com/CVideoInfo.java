package jni.talririo.com;

/**
 * A video (webcam) stream of the account.
 */
public class CVideoInfo extends Info {
	/** Stream address. */
	public String mUri;
}
