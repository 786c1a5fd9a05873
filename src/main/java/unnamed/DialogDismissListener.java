/*
 * Dialog dismiss handler that keeps a reference to the ICab activity but does nothing on dismiss.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ICab cab;

    public DialogDismissListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
