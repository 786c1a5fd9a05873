/*
 * Handles clicks on a view whose tag holds an IcabAppInfo, asking the display's remote view to
 * remove that app.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;

import jni.talririo.com.IcabAppInfo;

public class AppTagClickListener implements View.OnClickListener {
    final ICabDisplay display;

    public AppTagClickListener(ICabDisplay display) {
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        IcabAppInfo itm = (IcabAppInfo) v
                .getTag();
        ICabDisplay.getRemoteView(display).removeApp(itm);
    }
}
