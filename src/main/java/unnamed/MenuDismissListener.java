/*
 * Popup dismiss listener that clears the selected state of cab.anchorView when the popup closes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.talririo.cloud.phone.ICab;

public class MenuDismissListener implements PopupWindow.OnDismissListener {
    final ICab cab;

    public MenuDismissListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onDismiss() {
        cab.anchorView.setSelected(false);

    }
}
