/*
 * Click handler that closes the dialog; any exception from dismiss, including from hiding the
 * keyboard, is printed and swallowed.
 */
package unnamed;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final SingleLoginDialog dialog;

    DialogCancelListener(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
