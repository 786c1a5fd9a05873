/*
 * Keeps the display's app gallery and list in step with app-list events. refresh builds the shared
 * adapter and wires its listeners on first use, then clears it. onAppAdded and onAppRemoved edit
 * that adapter one entry at a time, and onFinish2 shows or hides both views at the end. When
 * display.backPressedFlag is set, the views are hidden instead of shown. The other callbacks use
 * lineAdapter without a null check, so refresh must run first.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;

import jni.talririo.com.IcabAppInfo;

public class AppListCallback implements AppListListener {

    final ICabDisplay display;

    public AppListCallback(ICabDisplay display) {
        this.display = display;
    }

    @Override
    public void refresh() {
        // The adapter and its click and touch listeners are created only on the first refresh;
        // later calls reuse them.
        if (display.lineAdapter == null) {
            display.lineAdapter = new AppListAdapter(
                    display, display);
            ICabDisplay.getAppGallery(display)
                    .setAdapter(
                            display.lineAdapter);
            ICabDisplay.getAppGallery(display)
                    .setOnItemClickListener(new AppItemClickListener(this));
            ICabDisplay.getAppListView(display).setOnTouchListener(
                    new ListTouchDismissListener(this));
        }

        if (!display.backPressedFlag) {
            display.lineAdapter.clear();
            // Automatic notification is off, so adds do not redraw one by one; onAppAdded or
            // onFinish2 calls notifyDataSetChanged explicitly.
            display.lineAdapter
                    .setNotifyOnChange(false);
            if (!ICabDisplay.getAppListView(display).isShown())
                display.showAppList();
        } else {
            display.lineAdapter.clear();
            display.lineAdapter
                    .setNotifyOnChange(false);
            ICabDisplay.getAppListView(display).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppAdded(IcabAppInfo data) {
        display.lineAdapter.add(data);
        // Only an entry whose nResID equals display.resId triggers an immediate redraw; the rest
        // wait for onFinish2.
        if (data.nResID == display.resId)
            display.lineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish2() {
        Logger.log("ICabDisplay", "onFinish()");
        if (!display.backPressedFlag) {
            ICabDisplay.getAppGallery(display).setVisibility(
                    View.VISIBLE);
            ICabDisplay.getAppListView(display).setVisibility(
                    View.VISIBLE);
            display.lineAdapter.notifyDataSetChanged();
            ICabDisplay.getAppGallery(display).setSelection(0);
        } else {
            ICabDisplay.getAppListView(display).setVisibility(View.GONE);
            ICabDisplay.getAppGallery(display).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppRemoved(IcabAppInfo data) {
        display.lineAdapter.remove(data);
        // Removing the last entry hides the list.
        if (display.lineAdapter.isEmpty())
            display.hideAppList();
    }

    @Override
    public void onAppActivated(IcabAppInfo data) {
        display.hideAppList();
    }

}
