/*
 * Cancel handler for the first-login panel: starts FirstLoginCancelThread with this listener, then
 * dismisses without waiting for it.
 */
package unnamed;

import android.view.View;

class FirstLoginCancelListener implements View.OnClickListener {
    final SingleLoginDialog dialog;

    FirstLoginCancelListener(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        (new FirstLoginCancelThread(this)).start();
        this.dialog.dismiss();
    }
}
