/*
 * OK handler for the dialog built by AppOpenErrorRunnable; it reaches the display through that
 * runnable and simulates a tap on its back button.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICabDisplay;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {

    final AppOpenErrorRunnable dialogHost;

    ErrorDialogOkListener(AppOpenErrorRunnable dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ICabDisplay.getBackButton(
                dialogHost.display)
                .performClick();

    }
}
