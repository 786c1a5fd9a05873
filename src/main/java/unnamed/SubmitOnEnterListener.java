/*
 * Submits the login form from the keyboard by clicking loginButton. It does so only while the
 * button is enabled, so a login already under way is not started again.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talririo.cloud.phone.Login;

public class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    final Login login;

    public SubmitOnEnterListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event == null) {
            // the soft keyboard's Go key, which Login sets on the password and PIN fields
            if (actionId == EditorInfo.IME_ACTION_GO && login.loginButton.isEnabled()) {
                login.loginButton.performClick();
            }
            return actionId == EditorInfo.IME_ACTION_GO;
        } else {
            // For a hardware Enter key, the click happens only on ACTION_DOWN, so the ACTION_UP
            // that follows does not submit again; both events are consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN && login.loginButton.isEnabled()) {
                login.loginButton.performClick();
            }

            return true;
        }
    }
}
