package unnamed;

import jni.talririo.com.CyRemoteView;

/**
 * Entry of ProxyManager's list of live channels: the view that owns the channel registered under
 * a native handle.
 */
public class ProxyConnection {
	public final CyRemoteView view;

	public ProxyConnection(CyRemoteView view) {
		this.view = view;
	}

	public CyRemoteView getView() {
		return view;
	}
}
