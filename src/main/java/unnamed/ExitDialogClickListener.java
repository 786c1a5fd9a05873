/*
 * Dialog button handler that sets result code 4 on the display activity and then finishes it, so
 * the caller receives that code.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICabDisplay;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final ICabDisplay display;

    public ExitDialogClickListener(ICabDisplay display) {
        this.display = display;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        display.setResult(4);
        display.finish();
    }
}
