package unnamed;

import android.view.KeyEvent;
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
            return false;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN && login.loginButton.isEnabled()) {
                login.loginButton.performClick();
            }

            return true;
        }
    }
}
