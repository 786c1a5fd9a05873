/*
 * Handles a dialog button by calling closeRemote(true) on the display; which button was pressed is
 * not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICabDisplay;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ICabDisplay display;

    public ConfirmDialogClickListener(ICabDisplay display) {
        this.display = display;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        display.closeRemote(true);
    }
}
