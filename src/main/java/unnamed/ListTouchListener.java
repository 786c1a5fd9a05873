/*
 * Removes the file list's empty view and forwards each touch to the list. Exceptions are printed,
 * and the method returns false in every case.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.talririo.cloud.phone.ICab;

public class ListTouchListener implements View.OnTouchListener {
    final ICab cab;

    public ListTouchListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            cab.iboxListView.setEmptyView(null);
            cab.iboxListView.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
