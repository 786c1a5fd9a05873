/*
 * Shows an alert with the open-app error message and an OK button wired to ErrorDialogOkListener,
 * which presses the display's back button.
 */
package unnamed;

import android.app.AlertDialog;

import com.talririo.cloud.phone.ICabDisplay;
import com.talririo.icab.TianYi.R;

public class AppOpenErrorRunnable implements Runnable {

    final ICabDisplay display;

    public AppOpenErrorRunnable(ICabDisplay display) {
        this.display = display;
    }

    @Override
    public void run() {
        try {
            AlertDialog d = new AlertDialog.Builder(display)
                    .create();
            d.setMessage(display
                    .getString(R.string.ICAB_OPEN_APP_ERROR));
            d.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    display.getString(R.string.SHORTCUT_OK),
                    new ErrorDialogOkListener(this));
            // The dialog is skipped while the activity is finishing; any exception while building
            // or showing it is only printed.
            if (!display.isFinishing())
                d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
