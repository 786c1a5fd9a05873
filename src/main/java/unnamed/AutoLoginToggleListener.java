/*
 * Shows or hides the dialog's credential fields and OK button for the current resource, and saves
 * the choice under getPrefKey in the dialog's preferences. It reads the selected state before the
 * click, changes visibility, flips the state, then writes the new value.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AutoLoginToggleListener implements View.OnClickListener {
    final SingleLoginDialog dialog;

    AutoLoginToggleListener(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Not selected before the click means the toggle is being turned on.
        if(!v.isSelected()) {
            this.dialog.userInfoView.setVisibility(View.VISIBLE);
            this.dialog.okButton.setVisibility(View.VISIBLE);
        } else {
            // The keyboard is hidden before the focused field disappears, because getCurrentFocus
            // supplies the window token.
            InputMethodManager imm = (InputMethodManager) this.dialog.context.getSystemService("input_method");
            if(imm.isActive() && this.dialog.getWindow().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(this.dialog.getWindow().getCurrentFocus().getWindowToken(), 0);
            }

            this.dialog.userInfoView.setVisibility(View.GONE);
            this.dialog.okButton.setVisibility(View.GONE);
        }

        v.setSelected(!v.isSelected());
        SharedPreferences.Editor editor = this.dialog.prefs.edit();
        editor.putBoolean(this.dialog.getPrefKey(), v.isSelected());
        // apply writes in the background; prefs must already be loaded by showInfo.
        editor.apply();
    }
}
