package jni.talririo.com;

/**
 * A web page reached through a TCP tunnel of the session.
 */
public class TcpTunnelsInfo extends Info {
	public String mUrl;

	public String getUrl() {
		return mUrl;
	}
}
