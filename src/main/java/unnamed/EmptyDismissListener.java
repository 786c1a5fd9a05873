/*
 * Popup dismiss listener that holds the ICab activity and takes no action on dismiss.
 */
package unnamed;

import android.widget.PopupWindow;

import com.talririo.cloud.phone.ICab;

public class EmptyDismissListener implements PopupWindow.OnDismissListener {
    final ICab cab;

    public EmptyDismissListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onDismiss() {
    }

}
