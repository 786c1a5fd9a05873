/*
 * Touch listener on the app list view that hides the list on any touch, returning false so the
 * view still gets the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ListTouchDismissListener implements View.OnTouchListener {

    final AppListCallback appList;

    ListTouchDismissListener(AppListCallback appList) {
        this.appList = appList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        appList.display.hideAppList();
        return false;
    }
}
