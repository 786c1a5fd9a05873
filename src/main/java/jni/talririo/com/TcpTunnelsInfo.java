package jni.talririo.com;

/**
 * A web page reached through a TCP tunnel of the session. The library hands tunnels out among the
 * desktops (nativeGetCabResource), so it is a CABInfo; ICab tells it apart before CABInfo.
 */
public class TcpTunnelsInfo extends CABInfo {
	public String mUrl;

	public String getUrl() {
		return mUrl;
	}
}
