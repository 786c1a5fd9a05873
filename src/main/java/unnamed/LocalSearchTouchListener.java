/*
 * Touch listener that opens the search dialog with true on any touch event and consumes the event
 * by returning true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.talririo.cloud.phone.ICab;

public class LocalSearchTouchListener implements View.OnTouchListener {
    final ICab cab;

    public LocalSearchTouchListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cab.showSearchDialog(true);
        return true;
    }

}
