/*
 * Confirms the first-login panel by clicking the hidden OK button, which runs LoginClickListener,
 * then stores true for this resource's flag, even when validation failed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

class FirstLoginOkListener implements View.OnClickListener {
    final SingleLoginDialog dialog;

    FirstLoginOkListener(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.okButton.performClick();
        // Opened here because showAutoLogin, which shows this panel, never loads prefs.
        this.dialog.prefs = this.dialog.getContext().getSharedPreferences("singleLoginPre", 0);
        SharedPreferences.Editor editor = this.dialog.prefs.edit();
        editor.putBoolean(this.dialog.getPrefKey(), true);
        editor.commit();
    }
}
