/*
 * Handles a tap in the app gallery by taking the tapped entry from the display's shared
 * lineAdapter and asking the remote view to activate that app.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talririo.cloud.phone.ICabDisplay;

import jni.talririo.com.IcabAppInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppListCallback appList;

    AppItemClickListener(AppListCallback appList) {
        this.appList = appList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The position indexes lineAdapter, which AppListCallback.refresh installs as the
        // gallery's adapter.
        ICabDisplay.getRemoteView(
                appList.display)
                .activateApp(
                        (IcabAppInfo) appList.display.lineAdapter
                                .getItem(position));

    }
}
