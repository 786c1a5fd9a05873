package unnamed;

import jni.talririo.com.IcabAppInfo;

/**
 * Window list of the session, as CyRemoteView receives it: refresh starts a new list, each window
 * comes with onAppAdded and onFinish2 ends the list.
 */
public interface AppListListener {
	void refresh();

	void onAppAdded(IcabAppInfo info);

	void onFinish2();

	void onAppRemoved(IcabAppInfo info);

	void onAppActivated(IcabAppInfo info);
}
